/*
 * Declares Retrofit endpoints that fetch a caller-supplied URL as a raw response body wrapped in
 * an RxJava Observable.
 */
package com.torrenex.library.rx.retrofit.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 请求方法接口
 */

public interface CommonService {

   String BASE_URL="http://www.example.com/";

   @GET
   Observable<ResponseBody> loadString(@Url String url);

   @Streaming
   @GET
   Observable<ResponseBody> download(@Url String url);
}
