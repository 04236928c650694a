/*
 * Receives ShareInfo on success, an error message on failure, or an empty-result signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.ShareInfo;

public interface ShareView {
    void onSuccess(ShareInfo shareInfo);

    void onError(String message);
    void onEmpty();
}
