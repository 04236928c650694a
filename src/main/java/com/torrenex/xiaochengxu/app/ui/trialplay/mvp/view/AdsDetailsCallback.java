/*
 * Screen hooks for task details: showDetails for a self-run ad with its step list, showYoumiAd for
 * the other ad's detail, showError with text, and onCancelled.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;

import ddd.eee.fff.c.a.h;

import java.util.List;

/**
 * Task details: the self-run ad's details and steps, or the Ym ad's detail.
 */
public interface AdsDetailsCallback {
    void showDetails(AdsDetailsInfo details, List<AdsDetailsInfo.TaskDetail> steps);

    void showYoumiAd(h taskInfo);

    void showError(String message);

    void onCancelled();
}
