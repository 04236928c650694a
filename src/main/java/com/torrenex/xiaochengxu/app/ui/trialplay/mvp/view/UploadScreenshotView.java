/*
 * Reports how a screenshot upload ended: onSuccess carries the server response, onFailure a
 * message, onError no details.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

import com.torrenex.xiaochengxu.app.entity.BaseResponse;

/**
 * Outcome of a screenshot upload.
 */
public interface UploadScreenshotView {
    void onSuccess(BaseResponse baseResponse);

    void onFailure(String msg);

    void onError();
}
