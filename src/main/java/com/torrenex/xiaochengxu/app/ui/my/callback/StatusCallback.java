package com.torrenex.xiaochengxu.app.ui.my.callback;

/**
 * @desc : 请求结果回调
 */
public interface StatusCallback {

    /**
     * @desc 请求成功
     */
    void onSuccess();

    /**
     * @desc 请求失败
     * @param error     失败原因
     */
    void onError(String error);

    /**
     * @desc 请求完成
     */
    void onComplete();

}
