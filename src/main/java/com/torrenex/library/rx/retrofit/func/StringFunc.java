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
        // A read failure is printed and passed on as an error, not as a null result.
        try {
            return body.string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
