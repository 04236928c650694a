/*
 * Four hooks for a download's life: start, an int progress, the saved file's path on success, or
 * an error message.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback;

/**
 * Progress of an APK download run by the offer-wall SDK.
 */
public interface DownloadCallback {
    void onSuccess(String filePath);

    void onStart();

    void onProgress(int progress);

    void onFailure(String errMsg);
}
