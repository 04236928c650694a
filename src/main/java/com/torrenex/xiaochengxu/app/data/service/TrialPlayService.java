/*
 * Declares the Retrofit endpoints for trial-play tasks: registering a device value, fetching and
 * finishing a task by id, and uploading screenshots. Each is a POST that takes the caller's token
 * as a header, sends other values as query parameters and returns the raw body as an RxJava 1
 * Observable of String.
 */
package com.torrenex.xiaochengxu.app.data.service;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface TrialPlayService {
    public static final String BASE_URL =  "http://203.0.113.10:8080/intergalwall/";

    @POST("api/user/putDeviceToken")
    Observable<String> putDeviceToken(@Header("token") String token,
                                    @Query("uid") int uid,
                                    @Query("device") String device);

    /**
     * The id selects the task, and the uid is sent as its int text.
     */
    @POST("api/task/getBusTask")
    Observable<String> getBusTask(@Header("token") String token,
                                  @Query("uid") int uid,
                                  @Query("id") int id);

    /** Without step the whole task is done; with it, that step. */
    @POST("api/task/finishBusTask")
    Observable<String> finishBusTask(@Header("token") String token,
                                     @Query("uid") int uid,
                                     @Query("id") int id,
                                     @Query("step") Integer step);

    /**
     * Every part in the list is added to the multipart body, so the list must hold at least one
     * named part for the request to be valid.
     */
    @Multipart
    @POST("api/task/uploadScreenshot")
    Observable<String> uploadScreenshot(@Header("token") String token,
                                        @Query("uid") int uid,
                                        @Query("id") int id,
                                        @Query("device") String device,
                                        @Part List<MultipartBody.Part> files);
}
