/*
 * Declares the Retrofit endpoints for the app's home, task, login, earnings and apprentice
 * features, each a POST that returns the raw response body as an RxJava 1 Observable of String, so
 * callers parse the text themselves. Every argument goes into the URL query string through @Query
 * rather than into a form body. The first four calls send a fixed token header baked into the
 * annotation, three later ones take no token, and the rest take the token per call through
 * @Header. With Retrofit's Rx adapter the request runs only when the returned Observable is
 * subscribed.
 */
package com.torrenex.xiaochengxu.app.data.service;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {
    /**
     * The relative paths below resolve against this base when the Retrofit instance is built, and
     * Retrofit requires that base to end in a slash, so the trailing slash must stay.
     */
    public static final String BASE_URL =  "http://203.0.113.10:8080/intergalwall/";

    /**
     * The token here is fixed at compile time in the annotation, unlike the later methods whose
     * token is passed by the caller on each call.
     */
    @Headers("token:API_TOKEN_PLACEHOLDER")
    @POST("api/ad/getAllAdForClient")
    Observable<String> getAdvertisement();

    @Headers("token:API_TOKEN_PLACEHOLDER")
    @POST("api/share/getShareInfo")
    Observable<String> getShareData(@Query("stype") String stype);

    @Headers("token:API_TOKEN_PLACEHOLDER")
    @POST("api/login/sendYzm")
    Observable<String> sendCode(@Query("phone") String phone);

    @Headers("token:API_TOKEN_PLACEHOLDER")
    @POST("api/login")
    Observable<String> goLogin(@Query("phone") String phone,
                               @Query("yzm") String yzm,
                               @Query("username") String username);

    /**
     * Sent with no token and no parameters.
     */
    @POST("api/activety/getTime")
    Observable<String> getHighTaskState();


    @POST("api/platform/getList")
    Observable<String> getPlatTaskData(@Header("token") String token,
                                       @Query("uid") String uid);


    @POST("api/platform/finishTask")
    Observable<String> getPlatTaskShareData(@Header("token") String token,
                                            @Query("uid") String uid,
                                            @Query("taskId") String taskId);

    @POST("api/login/finishLoginTaks")
    Observable<String> getPlatTaskLoginData(@Header("token") String token,
                                            @Query("uid") String uid);



    /**
     * The page is sent as given, while the int count is sent as its decimal text, so page "1" with
     * count 20 adds page=1&count=20 to the URL.
     */
    @POST("api/wdeposit/getSr")
    Observable<String> getMakeMoneyDetail(@Header("token") String token,
                                          @Query("uid") String uid,
                                          @Query("page") String page,
                                          @Query("count") int count);


    @POST("api/wdeposit/getTx")
    Observable<String> getMoneyDetail(@Header("token") String token,
                                      @Query("uid") String uid,
                                      @Query("page") String page,
                                      @Query("count") int count);

    @POST("api/wdeposit/gets")
    Observable<String> getAccountBalance(@Header("token") String token,
                                         @Query("uid") String uid);

    /**
     * The double txaward is converted with its string form, so a value of 10 is sent as
     * txaward=10.0.
     */
    @POST("api/wdeposit/push")
    Observable<String> getApplicationEmbodimentData(@Header("token") String token,
                                                    @Query("uid") String uid,
                                                    @Query("place") String place,
                                                    @Query("name") String name,
                                                    @Query("accountnum") String accountnum,
                                                    @Query("txaward") double txaward);



    @POST("api/wdeposit/selectCount")
    Observable<String> getTodayMoneyDetail(@Header("token") String token,
                                           @Query("uid") String uid);

    /**
     * Unlike most methods here, uid is an int in this call, so a String uid used elsewhere must be
     * converted first.
     */
    @POST("api/activety/getNumber")
    Observable<String> getValidApprentice(@Header("token") String token,
                                          @Query("uid") int uid);


    @POST("api/user/getMasterDetail")
    Observable<String> getMasterDetail(@Header("token") String token,
                                       @Query("uid") String uid,
                                       @Query("masterId") String masterId,
                                       @Query("page") int page,
                                       @Query("count") int count);



    @POST("api/user/gettotalmoenybyid")
    Observable<String> getApprenticeNumber(@Header("token") String token,
                                           @Query("uid") String uid,
                                           @Query("masterId") String masterId);


    @POST("api/activety/getAward")
    Observable<String> getAward(@Header("token") String token,
                                           @Query("uid") String uid,
                                           @Query("integral") String integral);
}
