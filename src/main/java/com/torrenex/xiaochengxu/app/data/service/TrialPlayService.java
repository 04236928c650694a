package com.torrenex.xiaochengxu.app.data.service;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TrialPlayService {
    public static final String BASE_URL =  "http://203.0.113.10:8080/intergalwall/";

    @POST("api/user/putDeviceToken")
    Observable<String> putDeviceToken(@Header("token") String token,
                                    @Query("uid") int uid,
                                    @Query("device") String device);
}
