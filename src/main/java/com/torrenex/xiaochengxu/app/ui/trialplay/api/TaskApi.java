/*
 * Declares the network and download operations the trial-play task screens depend on. Task details
 * and the download and open URLs arrive as JSON through TaskDetailCallback, the file transfer
 * reports through DownloadCallback, and requestAd takes an l plus a g callback.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.api;

import android.content.Context;

import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;

import ddd.eee.fff.c.a.g;
import ddd.eee.fff.c.a.l;

import java.io.File;

import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.DownloadCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;

public interface TaskApi {
    void fetchTaskDetail(String taskId, TaskDetailCallback callback);

    void requestAd(Context context, l appSummaryObject, g callback);

    /**
     * Has the same signature as fetchOpenUrl; in TaskApiImpl both send the identical request.
     */
    void fetchDownloadUrl(String adsId, AdsDetailsInfo adsDetailsInfo, TaskDetailCallback callback);

    void downloadApk(File downloadDir, AdsDetailsInfo adsDetailsInfo, String url, DownloadCallback callback);

    void fetchOpenUrl(String adsId, AdsDetailsInfo adsDetailsInfo, TaskDetailCallback callback);

    void openApk(File downloadDir, AdsDetailsInfo adsDetailsInfo, String url, DownloadCallback callback);
}
