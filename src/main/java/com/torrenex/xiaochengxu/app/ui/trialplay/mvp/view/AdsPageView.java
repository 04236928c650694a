/*
 * Like AdsListCallback but without a page number: rows plus the noMore flag, or a failure with no
 * reason.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

import com.torrenex.xiaochengxu.app.entity.AdsInfo;

import java.util.List;

/**
 * The follow-up list: one page of rows, or a failed load.
 */
public interface AdsPageView {
    void showAds(List<AdsInfo> ads, boolean noMore);

    void showLoadFailed();
}
