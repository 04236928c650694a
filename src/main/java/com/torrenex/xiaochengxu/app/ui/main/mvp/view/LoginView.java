/*
 * Login callback: LoginPresenter calls onSuccess only for XOK, onError with a message, and onEmpty
 * on finish.
 */
package com.torrenex.xiaochengxu.app.ui.main.mvp.view;

import com.torrenex.xiaochengxu.app.entity.LoginInfo;

public interface LoginView {
    void onSuccess(LoginInfo loginInfo);

    void onError(String message);

    void onEmpty();
}
