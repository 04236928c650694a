/*
 * Parses a response body string as JSON into an HttpResult, for use as an RxJava mapping step.
 */
package com.torrenex.library.rx.retrofit.func;

import com.torrenex.library.rx.retrofit.HttpResult;
import com.torrenex.library.utils.json.JsonConvert;

import rx.functions.Func1;

/**
 * 将json结果转换成自定义消息类
 */

public class ResultFunc<T>  implements Func1<String,HttpResult<T>>{
    @Override
    public HttpResult<T> call(String body) {
        // A fresh anonymous JsonConvert subclass is built on every call.
        return new JsonConvert<HttpResult<T>>(){}.parseData(body);
    }
}
