/*
 * Receives PlatTaskShareInfo on success or an error message; it has no empty-result signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.PlatTaskShareInfo;

public interface PlatTaskShareView {
    void onSuccess(PlatTaskShareInfo shareInfo);

    void onError(String message);

}
