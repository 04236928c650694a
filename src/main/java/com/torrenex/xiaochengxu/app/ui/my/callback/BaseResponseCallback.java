package com.torrenex.xiaochengxu.app.ui.my.callback;

import com.torrenex.xiaochengxu.app.entity.BaseResponse;

/**
 * @desc : 请求结果回调
 */
public interface BaseResponseCallback {

    /**
     * @desc 请求结束
     */
    void onRequestFinish();

    /**
     * @desc 请求成功
     * @param response  请求结果
     */
    void onSuccess(BaseResponse response);

    /**
     * @desc 请求失败
     * @param error     失败原因
     */
    void onError(String error);

}
