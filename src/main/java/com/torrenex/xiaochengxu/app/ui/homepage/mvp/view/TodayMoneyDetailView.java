/*
 * Callback for the TodayMoneyDetailInfo request: the parsed info on success, an error message, or
 * an empty-result signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.TodayMoneyDetailInfo;

public interface TodayMoneyDetailView {
    void onSuccess(TodayMoneyDetailInfo todayMoneyDetailInfo);
    void onError(String message);
    void onEmpty();
}
