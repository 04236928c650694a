/*
 * Receives ValidApprenticeInfo on success or an error message; it has no empty-result signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.ValidApprenticeInfo;

public interface ValidApprenticeView {

    void onError(String message);

    void onSuccess(ValidApprenticeInfo validApprenticeInfo);

}
