/*
 * Send-code callback; LoginPresenter calls onEmpty from the request's finish, whatever the
 * outcome.
 */
package com.torrenex.xiaochengxu.app.ui.main.mvp.view;

import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;

public interface SendCodeView {
    void onSuccess(SendCodeInfo sendCodeInfo);

    void onError(String message);

    void onEmpty();
}
