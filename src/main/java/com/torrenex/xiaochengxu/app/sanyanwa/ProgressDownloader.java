/*
 * Starts an asynchronous HTTP GET whose response body reports read progress to a listener. A
 * shared base client sets 10 second connect, read and write timeouts. Each download derives a
 * client from it with a network interceptor that wraps the body in ProgressResponseBody.
 */
package com.torrenex.xiaochengxu.app.sanyanwa;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ProgressDownloader {

    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)
            .build();

    public static void download(String url, final ProgressListener listener, Callback callback) {

        // Progress is reported only as the Callback reads the wrapped body, so a callback that
        // never consumes the body gets no progress.
        client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
            }
        }).build().newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

}
