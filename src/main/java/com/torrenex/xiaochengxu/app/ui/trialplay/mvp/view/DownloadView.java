/*
 * Callbacks a download reports to its view: start, progress value, saved file path, or failure
 * message.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

/**
 * Download state of a task's APK.
 */
public interface DownloadView {
    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadSuccess(String path);

    void onDownloadFailure(String message);
}
