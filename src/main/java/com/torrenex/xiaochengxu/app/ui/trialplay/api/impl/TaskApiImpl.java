/*
 * Adapts TaskApi onto the NetManager singleton and the o entry point. Each method sends one
 * request and relays the library's listener events one-for-one to the caller's callback, so
 * results arrive asynchronously and nothing is held between calls. The URL fetches and the
 * open/download transfers come in pairs whose bodies are identical. The two transfer methods
 * derive the target file name from the ad id and read the package name from AdsDetailsInfo, so
 * that object must be non-null.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.erm.integralwall.core.NetManager;
import com.erm.integralwall.core.download.ResponseProgressListenerImpl;
import com.erm.integralwall.core.net.IResponseListener;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.TaskApi;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.DownloadCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;

import ddd.eee.fff.c.a.g;
import ddd.eee.fff.c.a.h;
import ddd.eee.fff.c.a.l;
import ddd.eee.fff.c.a.o;

import java.io.File;

import org.json.JSONObject;

public class TaskApiImpl implements TaskApi {
    @Override
    public void fetchTaskDetail(String taskId, final TaskDetailCallback callback) {
        // The response object is cast to JSONObject. A different runtime type would throw
        // ClassCastException inside the listener instead of reaching callback.onError.
        NetManager.getInstance().fetchAdvertsDetailJsonByRequestParams(taskId, new IResponseListener() {

            @Override
            public void onResponse(Object result) {
                this.handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void requestAd(Context context, l appSummaryObject, final g callback) {
        // A fresh g wraps the caller's g so that each outcome is logged and forwarded.
        o.a(context).a(appSummaryObject, new g() {
            @Override
            public void a(Context context, h taskInfo) {
                // A null taskInfo is reported through the caller's no-argument a(), the same path
                // the no-argument callback below takes, so the caller never receives a null h.
                if (taskInfo != null) {
                    Log.i("YoumiSdk", taskInfo.toString());
                    callback.a(context, taskInfo);
                } else {
                    Log.i("YoumiSdk", "广告无效");
                    callback.a();
                }
            }

            @Override
            public void a() {
                callback.a();
                Log.e("YoumiSdk", "请求失败，请检查网络");
            }

            // The integer is both forwarded unchanged and formatted into the error log.
            @Override
            public void a(int i) {
                callback.a(i);
                Log.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", i));
            }
        });
    }

    @Override
    public void fetchDownloadUrl(String adsId, AdsDetailsInfo adsDetailsInfo, final TaskDetailCallback callback) {
        // Sends the ad id together with the package name taken from adsDetailsInfo; a null
        // adsDetailsInfo throws NullPointerException here before any request is made.
        NetManager.getInstance().fetchApkUrlByAdsID(adsId, adsDetailsInfo.getPackName(), new IResponseListener() {

            @Override
            public void onResponse(Object result) {
                this.handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        });

    }

    @Override
    public void downloadApk(File downloadDir, AdsDetailsInfo adsDetailsInfo, String url, final DownloadCallback callback) {
        // Saves into downloadDir under the file name "<adsId>.apk". For example, ad id 42 gives
        // 42.apk. The listener is built on the application context, not on any Activity. The same
        // ad id is passed again as a string in the last argument.
        NetManager.getInstance().openOrDownload(url,
                downloadDir.getPath(),
                adsDetailsInfo.getAdsId() + ".apk",
                adsDetailsInfo.getPackName(),
                new ResponseProgressListenerImpl(HyApplication.getContext()) {
                    @Override
                    public void onSuccess(String filePath) {
                        callback.onSuccess(filePath);
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        callback.onFailure(errMsg);
                    }
                }, true,
                String.valueOf(adsDetailsInfo.getAdsId()));
    }

    @Override
    public void fetchOpenUrl(String adsId, AdsDetailsInfo adsDetailsInfo, final TaskDetailCallback callback) {
        // Makes exactly the same fetchApkUrlByAdsID call as fetchDownloadUrl; the two differ only
        // in which TaskPresenter flow calls them.
        NetManager.getInstance().fetchApkUrlByAdsID(adsId, adsDetailsInfo.getPackName(), new IResponseListener() {

            @Override
            public void onResponse(Object result) {
                this.handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void openApk(File downloadDir, AdsDetailsInfo adsDetailsInfo, String url, final DownloadCallback callback) {
        // Makes the same openOrDownload call as downloadApk, with the same arguments, so the file
        // name and package name rules are the same.
        NetManager.getInstance().openOrDownload(url,
                downloadDir.getPath(),
                adsDetailsInfo.getAdsId() + ".apk",
                adsDetailsInfo.getPackName(),
                new ResponseProgressListenerImpl(HyApplication.getContext()) {
                    @Override
                    public void onSuccess(String filePath) {
                        callback.onSuccess(filePath);
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        callback.onFailure(errMsg);
                    }
                }, true,
                String.valueOf(adsDetailsInfo.getAdsId()));
    }

}
