package com.torrenex.xiaochengxu.app.data.resultdata;

import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.entity.ApplicationEmbodimentInfo;
import com.torrenex.xiaochengxu.app.entity.ApprenticeDetailInfo;
import com.torrenex.xiaochengxu.app.entity.ApprenticeNumberInfo;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.BrannerInfo;
import com.torrenex.xiaochengxu.app.entity.GetMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.LoginInfo;
import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskLoginInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskShareInfo;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.entity.TodayMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.ValidApprenticeInfo;

/**
 * Contract for the personal-centre requests. Every method returns void and reports only through
 * its IResultCallback, typed to the entity the reply is parsed into. Most methods take the token
 * and the uid as Strings. getValidApprentice instead takes an int userId, as
 * IMyResult does, so callers must convert between the two. getAdvertisementData and
 * getHighTaskState take no user at all. List calls page with both page and pageSize, while
 * IMyResult.getMessage takes page only. In getApplicationEmbodimentData the amount is passed as a
 * double.
 */
public interface IPersonalResult {

    /**
     * 获取轮播图
     */
    void getAdvertisementData(IResultCallback<BrannerInfo> resultCallback);

    /**
     * 获取登陆数据
     */
    void getLoginData(String phone, String code, String inviteCode, IResultCallback<LoginInfo> resultCallback);

    /**
     * 获取验证码
     */
    void getSendCodeData(String mobile, IResultCallback<SendCodeInfo> resultCallback);

    /**
     * 获取账户余额
     */
    void getAccountBalanceData(String token, String uid, final IResultCallback<AccountBalanceInfo> resultCallback);

    /**
     * 获取今日赚钱详情
     */
    void getTodayMoneyDetailData(String token, String uid, final IResultCallback<TodayMoneyDetailInfo> resultCallback);

    /**
     * 获取分享列表
     */
    void getShareData(String token, String stype, final IResultCallback<ShareInfo> resultCallback);

    /**
     * 获取平台任务：登录类
     */
    void getPlatTaskLoginData(String token, String uid, final IResultCallback<PlatTaskLoginInfo> resultCallback);

    /**
     * 获取平台任务：分享类
     */
    void getPlatTaskShareData(String token, String uid, String taskId, final IResultCallback<PlatTaskShareInfo> resultCallback);

    /**
     * 领取奖励
     */
    void getAward(String uid, String integral, final IResultCallback<BaseResponse> resultCallback);

    /**
     * 获取平台任务
     */
    void getPlatTaskData(String token, String uid, final IResultCallback<PlatTaskInfo> resultCallback);

    /**
     * 高级任务状态
     */
    void getHighTaskState(final IResultCallback<BaseResponse> resultCallback);

    /**
     * 获取赚钱详情list
     */
    void getMakeMoneyDetailData(String token, String uid, int page, int pageSize, final IResultCallback<MakeMoneyDetailInfo> resultCallback);

    /**
     * 获取徒弟数量
     */
    void getApprenticeNumberData(String token, String uid, String masterId, final IResultCallback<ApprenticeNumberInfo> resultCallback);

    /**
     * 获取徒弟详情
     */
    void getApprenticeDetailData(String token, String uid, String masterId, int page, int pageSize, final IResultCallback<ApprenticeDetailInfo> resultCallback);

    /**
     * 获取金额明细
     */
    void getMoneyDetailData(String token, String uid, int page, int pageSize, final IResultCallback<GetMoneyDetailInfo> resultCallback);

    /**
     * 获取徒弟有效数量
     */
    void getValidApprentice(int userId, IResultCallback<ValidApprenticeInfo> resultCallback);

    /**
     * 提交申请
     */
    void getApplicationEmbodimentData(String token, String uid, String payType, String name, String account, double amount, final IResultCallback<ApplicationEmbodimentInfo> resultCallback);

}
