package com.torrenex.xiaochengxu.app.data.resultdata;

import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.MyMessageInfo;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.entity.UpdateUserDataInfo;
import com.torrenex.xiaochengxu.app.entity.UserDataInfo;

import java.io.File;

/**
 * <p>我的接口回调</p>
 */
public interface IMyResult {

    /**
     * 获取用户资料
     */
    void getUserData(int userId, IResultCallback<UserDataInfo> resultCallback);

    /**
     * 完善用户资料
     */
    void upUserData(int userId, int sex, String birthday, String area, String job, IResultCallback<UpdateUserDataInfo> resultCallback);

    /**
     * 绑定邀请码
     */
    void setCode(String inviteCode, int uid, int type, IResultCallback<SendCodeInfo> resultCallback);

    /**
     * 我的消息
     */
    void getMessage(int userId, int page, IResultCallback<MyMessageInfo> resultCallback);

    /**
     * 意见反馈
     */
    void addOpinion(int userId, String content, File file, IResultCallback<BaseResponse> resultCallback);

}
