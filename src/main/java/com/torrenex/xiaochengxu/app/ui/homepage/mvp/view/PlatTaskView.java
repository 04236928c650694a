/*
 * Receives PlatTaskInfo on success, an error message on failure, or an empty-result signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.PlatTaskInfo;

public interface PlatTaskView {
    void onSuccess(PlatTaskInfo platTaskInfo);

    void onError(String message);
    void onEmpty();
}
