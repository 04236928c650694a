/*
 * View callback given a generic BaseResponse on success or an error message otherwise.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.BaseResponse;

public interface BaseResponseView {
    void onSuccess(BaseResponse baseResponse);
    void onError(String message);
}
