/*
 * showAdsPage passes the page number with its rows and the noMore flag; showLoadFailed takes no
 * reason.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

import com.torrenex.xiaochengxu.app.entity.AdsInfo;

import java.util.List;

/**
 * The trial list: one page of rows (page is the last page read), or a failed load.
 */
public interface AdsListCallback {
    void showAdsPage(int page, List<AdsInfo> ads, boolean noMore);

    void showLoadFailed();
}
