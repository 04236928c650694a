package com.torrenex.xiaochengxu.app.data.resultdata;

import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;

/**
 * <p>试玩接口回调</p>
 */
public interface ITrialPlayResult {

    /**
     * 提交token
     */
    void putDeviceToken(int userId, String deviceToken, IResultCallback<BaseResponse> resultCallback);

}
