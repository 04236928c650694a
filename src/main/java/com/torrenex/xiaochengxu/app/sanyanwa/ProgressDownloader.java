package com.torrenex.xiaochengxu.app.sanyanwa;

import a.ab;
import a.ad;
import a.f;
import a.v;
import a.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ProgressDownloader {

    private static y client = new y.a_2()
            .a(10000L, TimeUnit.MILLISECONDS)
            .b(10000L, TimeUnit.MILLISECONDS)
            .c(10000L, TimeUnit.MILLISECONDS)
            .c();

    public static void download(String url, final ProgressListener listener, f callback) {

        client.y().b(new v() {
            @Override
            public ad intercept(v.a_2 chain) throws IOException {
                ad originalResponse = chain.a(chain.a());
                return originalResponse.i().a(new ProgressResponseBody(originalResponse.h(), listener)).a();
            }
        }).c().a(new ab.a_2().a(url).d()).a(callback);
    }

}
