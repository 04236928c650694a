/*
 * Callback for the platform-task login. Success carries its result and the earlier LoginInfo,
 * onFail covers errors and non-XOK codes, and onFinish ends the request.
 */
package com.torrenex.xiaochengxu.app.ui.main.mvp.view;

import com.torrenex.xiaochengxu.app.entity.LoginInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskLoginInfo;

public interface PlatTaskLoginView {
    void onSuccess(PlatTaskLoginInfo platTaskLoginInfo, LoginInfo loginInfo);

    void onFail();
    void onFinish();
}
