/*
 * Drives the task-detail screen: it loads a task's details for taskView, requests an ad, and runs
 * the download or open flow for an app. The download and open flows are two steps: first the URL
 * is fetched as JSON, and only a Code of 200 leads to the file transfer into downloadDir. The
 * constructor chooses downloadDir once and every transfer reuses it. taskView and downloadView are
 * set by setters and used without null checks, so they must be set before the matching request's
 * callbacks arrive.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.impl.TaskApiImpl;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.TaskApi;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.DownloadCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsDetailsCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.DownloadView;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
import com.torrenex.xiaochengxu.app.utils.LogUtil;

import ddd.eee.fff.c.a.g;
import ddd.eee.fff.c.a.h;
import ddd.eee.fff.c.a.l;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskPresenter {
    private AdsDetailsCallback taskView;
    private DownloadView downloadView;
    private Context context;
    private TaskApi taskApi;
    /**
     * Assigned once in the constructor: the app's external Downloads directory when CacheUtils
     * reports external storage available, otherwise the internal files directory.
     */
    private File downloadDir;

    public TaskPresenter(Context context) {
        this.context = context;
        this.taskApi = new TaskApiImpl();
        if (CacheUtils.isExternalStorageAvailable()) {
            if (downloadDir != null) return;
            downloadDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        } else {
            if (downloadDir != null) return;
            downloadDir = new File(context.getFilesDir().getAbsolutePath());
        }
    }

    public void setTaskView(AdsDetailsCallback taskView) {
        this.taskView = taskView;
    }

    public void setDownloadView(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    public void loadTaskDetail(String taskId) {
        taskApi.fetchTaskDetail(taskId, new TaskDetailCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.print("任务详情", result.toString());
                Gson gson = new Gson();
                // Flattens the task map into a list in the map's keySet iteration order, so the
                // order shown follows whatever Map type Gson produced.
                AdsDetailsInfo adsDetailsInfo = gson.fromJson(result.toString(), AdsDetailsInfo.class);
                // Returns without notifying taskView, which leaves the view waiting for a result.
                if (adsDetailsInfo == null) return;
                List<AdsDetailsInfo.TaskDetail> taskData = new ArrayList<>();
                for (String key : adsDetailsInfo.getTask().keySet()) {
                    taskData.add(adsDetailsInfo.getTask().get(key));
                }

                taskView.showDetails(adsDetailsInfo, taskData);
            }

            @Override
            public void onError(VolleyError error) {
                taskView.showError(error.getMessage());
            }

            @Override
            public void onCancel() {
                taskView.onCancelled();
            }
        });
    }

    /**
     * Both callback failures call showError with the same empty message, so the view cannot tell
     * them apart.
     */
    public void requestAd(Context context, l appSummaryObject) {
        taskApi.requestAd(context, appSummaryObject, new g() {
            @Override
            public void a(Context context, h taskInfo) {
                taskView.showYoumiAd(taskInfo);
            }

            @Override
            public void a() {
                taskView.showError("");
            }

            @Override
            public void a(int i) {
                taskView.showError("");
            }
        });
    }

    public void requestDownload(String adsId, AdsDetailsInfo adsDetailsInfo) {
        // A null adsId throws NullPointerException here. An empty id or a null adsDetailsInfo
        // returns without any request and without notifying downloadView.
        if (adsId.isEmpty()) return;
        if (adsDetailsInfo == null) return;
        taskApi.fetchDownloadUrl(adsId, adsDetailsInfo, new TaskDetailCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.print("下载链接详情", result.toString());

                // optInt yields 0 when the key is missing, so a body with no Code field falls
                // through to the failure branch and its JSON text is shown as the message.
                if (result.optInt("Code") == 200) {
                    String url = result.optString("Url");
                    startDownload(adsDetailsInfo, url);
                } else {
                    downloadView.onDownloadFailure(result.toString());
                }
            }

            @Override
            public void onError(VolleyError error) {
                downloadView.onDownloadFailure(error.getMessage());
            }

            // A cancelled URL fetch reaches neither onDownloadFailure nor any other downloadView
            // method.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shares downloadDir, the policy reset and the transfer arguments with startOpen; only the
     * callback handling differs.
     */
    private void startDownload(AdsDetailsInfo adsDetailsInfo, String url) {
        // Creates the directory before the transfer writes to it; the result of mkdirs is not
        // checked.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0
            // Replaces the process-wide VM policy with an empty one, which also clears the file
            // URI exposure check Android 7.0 and later apply. This affects the whole app, not just
            // this download.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        taskApi.downloadApk(downloadDir, adsDetailsInfo, url, new DownloadCallback() {

            @Override
            public void onSuccess(String filePath) {
                Log.d("initDownload", filePath + " success");
                downloadView.onDownloadSuccess(filePath);
            }

            @Override
            public void onStart() {
                Log.d("initDownload", " onStart");
                downloadView.onDownloadStart();
            }

            @Override
            public void onProgress(int progress) {
                downloadView.onDownloadProgress(progress);
            }

            @Override
            public void onFailure(String errMsg) {
                Log.d("initDownload", "onFailure   " + errMsg);
                downloadView.onDownloadFailure(errMsg);
            }
        });
    }

    /**
     * Same preconditions and URL request as requestDownload, but a non-200 Code, an error and a
     * cancel are all ignored, so nothing reaches a view.
     */
    public void requestOpen(String adsId, AdsDetailsInfo adsDetailsInfo) {
        if (adsId.isEmpty()) return;
        if (adsDetailsInfo == null) return;
        taskApi.fetchOpenUrl(adsId, adsDetailsInfo, new TaskDetailCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.print("下载链接详情", result.toString());

                if (result.optInt("Code") == 200) {
                    String url = result.optString("Url");
                    startOpen(adsDetailsInfo, url);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void startOpen(AdsDetailsInfo adsDetailsInfo, String url) {
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // All four DownloadCallback events are only logged; downloadView never hears about
        // success, progress or failure of an open.
        taskApi.openApk(downloadDir, adsDetailsInfo, url, new DownloadCallback() {

            @Override
            public void onSuccess(String filePath) {
                Log.d("openApk", filePath + " success");
            }

            @Override
            public void onStart() {
                Log.d("openApk", " onStart");
            }

            @Override
            public void onProgress(int progress) {
                Log.d("openApk", "onProgress" + progress);
            }

            @Override
            public void onFailure(String errMsg) {
                Log.d("openApk", "onFailure   " + errMsg);
            }
        });
    }
}
