/*
 * Listener for a request answered with a generic BaseResponse or an error message.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.BaseResponse;

public interface BaseResponseListener {
    void onSuccess(BaseResponse baseResponse);
    void onError(String message);
}
