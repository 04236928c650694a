/*
 * Declares the Retrofit endpoints for user profile, feedback, messages and master binding, each a
 * POST returning the raw body as an RxJava 1 Observable of String. All calls take the caller's
 * token as a header and pass the other values as query parameters, with uid typed as int. Feedback
 * has two variants on the same path, with and without an attached file.
 */
package com.torrenex.xiaochengxu.app.data.service;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface MyService {
    public static final String BASE_URL =  "http://203.0.113.10:8080/intergalwall/";

    @POST("api/user/getUserInfo")
    Observable<String> getUserData(@Header("token") String token,
                                   @Query("uid") int uid);


    @Multipart
    @POST("api/opinion/addOpinion")
    Observable<String> addOpinion(@Header("token") String token,
                                              @Query("uid") int uid,
                                              @Query("opinion") String opinion,
                                              @Part MultipartBody.Part file);


    /**
     * Same server path as addOpinion but sent as a plain POST, for feedback with no image.
     */
    @POST("api/opinion/addOpinion")
    Observable<String> addOpinionNoPic(@Header("token") String token,
                                  @Query("uid") int uid,
                                  @Query("opinion") String opinion);


    @POST("api/myMessage/getMyMessageById")
    Observable<String> getMessage(@Header("token") String token,
                                  @Query("uid") int uid,
                                  @Query("page") int page);

    @POST("api/user/bindingMaster")
    Observable<String> setCode(@Header("token") String token,
                                  @Query("username") String username,
                                  @Query("uid") int uid,
                                  @Query("type") int type);




    @POST("api/user/editUserInfo")
    Observable<String> upUserData(@Header("token") String token,
                                  @Query("uid") int uid,
                                  @Query("sex") int sex,
                                  @Query("birthday") String birthday,
                                  @Query("area") String area,
                                  @Query("job") String job);
}
