/*
 * Receives MakeMoneyDetailInfo on success, plus separate signals for the request's end and for an
 * empty result.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;

public interface MakeMoneyDetailView {
    void onSuccess(MakeMoneyDetailInfo makeMoneyDetailInfo);
    void onFinish();
    void onEmpty();
}
