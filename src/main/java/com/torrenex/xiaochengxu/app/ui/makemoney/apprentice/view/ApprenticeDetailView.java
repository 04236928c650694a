/*
 * Callbacks through which ApprenticeDetailPresenter delivers a detail page, reports a failure and
 * ends loading.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view;

import com.torrenex.xiaochengxu.app.entity.ApprenticeDetailInfo;

public interface ApprenticeDetailView {

    public void showDetail (ApprenticeDetailInfo info);

    public void onLoadFailed();

    public void hideLoading();

}
