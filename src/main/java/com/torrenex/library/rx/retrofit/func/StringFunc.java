package com.torrenex.library.rx.retrofit.func;

import okhttp3.ResponseBody;

import java.io.IOException;

import rx.functions.Func1;

/**
 * 文件流转字符串
 */

public class StringFunc implements Func1<ResponseBody,String> {
    @Override
    public String call(ResponseBody body) {
        // A read failure is only printed and turns into a null result, which downstream steps must
        // handle.
        try {
            return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
