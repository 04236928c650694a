/*
 * Source of ad lists: fetchAdverts reports JSON through TaskDetailCallback, and the two paged
 * loaders take a page, a count and a k callback.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.api;

import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;

import ddd.eee.fff.c.a.k;

public interface YoumiAdsApi {
    void fetchAdverts(TaskDetailCallback callback);

    void loadPrimaryAds(int page,int num, k callback);

    void loadSecondaryAds(int page,int num, k callback);
}
