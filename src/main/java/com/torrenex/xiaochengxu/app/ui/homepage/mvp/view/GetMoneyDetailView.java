/*
 * Receives GetMoneyDetailInfo on success, plus separate signals for the request's end and for an
 * empty result.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.GetMoneyDetailInfo;

public interface GetMoneyDetailView {
    void onSuccess(GetMoneyDetailInfo getMoneyDetailInfo);
    void onFinish();
    void onEmpty();
}
