/*
 * Wraps the home-screen network service in a lazily created singleton: each public method starts
 * one request on the service, runs it on an RxJava io thread and delivers the outcome on the
 * Android main thread. Every response arrives as a raw JSON String, is logged, parsed with Gson
 * into the matching entity type and handed to the caller's IResultCallback. Errors are logged and
 * turned into text. For every method, onFinish follows only a stream that completed normally. The
 * repository keeps no per-request state, so concurrent calls from different screens share only the
 * service proxy.
 */
package com.torrenex.xiaochengxu.app.data.repository;

import com.google.gson.Gson;
import com.torrenex.library.rx.retrofit.factory.ServiceFactory;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.resultdata.IPersonalResult;
import com.torrenex.xiaochengxu.app.data.service.HomeService;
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
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: Home仓库
 */

public class HomeRepository implements IPersonalResult {

    /**
     * Single shared instance, created on the first newInstance call and read and written only
     * inside the class lock there.
     */
    private static HomeRepository mInstance = null;
    /**
     * Service proxy built once in the constructor and reused by every request method; each of its
     * calls yields an Observable of the raw response body as a String.
     */
    HomeService mHomeService;

    private HomeRepository() {
        // Obtained from the shared ServiceFactory with its String variant, which is why every
        // subscriber below parses JSON itself instead of receiving typed objects.
        mHomeService = ServiceFactory.getInstance().createStringService(HomeService.class);
    }

    /**
     * Despite its name this returns the same object after the first call; the synchronized block
     * makes the null check and construction one step, so two threads cannot each build an
     * instance.
     */
    public static HomeRepository newInstance() {
        synchronized (HomeRepository.class) {
            if (mInstance == null) {
                mInstance = new HomeRepository();
            }
            return mInstance;
        }
    }

    /**
     * 登录
     */
    @Override
    public void getLoginData(String phone, String code, String inviteCode, final IResultCallback<LoginInfo> resultCallback) {

        // The request runs on Schedulers.io and all subscriber callbacks are delivered on the main
        // thread, so the IResultCallback may update views. The Subscription is not kept, so
        // nothing here can cancel the request once started.
        mHomeService.goLogin(phone, code, inviteCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Rx delivers onCompleted or onError but never both, so onFinish runs only
                        // after a successful stream; cleanup that must also happen on failure has
                        // to be done in the caller's onError.
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("登陆error= ", e.toString());
                        // Login forwards the exception text to the caller.
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("登陆成功= ", response.toString());
                        // A fresh Gson maps the JSON body onto LoginInfo; a normal response gives
                        // one onNext then onCompleted, so the caller sees onSuccess followed by
                        // onFinish.
                        resultCallback.onSuccess(new Gson().fromJson(response, LoginInfo.class));
                    }
                });
    }

    /**
     * 发送验证码
     */
    @Override
    public void getSendCodeData(String mobile, final IResultCallback<SendCodeInfo> resultCallback) {

        // The mobile number is the only argument; no token is needed before login.
        mHomeService.sendCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("发送验证码 error= ", e.toString());
                        // The error text is Throwable.toString, i.e. the exception class name
                        // followed by its message when it has one.
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("发送验证码 = ", response.toString());
                        // The body is parsed into SendCodeInfo; this layer does not check any
                        // status field inside it.
                        resultCallback.onSuccess(new Gson().fromJson(response, SendCodeInfo.class));
                    }
                });
    }

    /**
     * 获取广告数据
     */
    @Override
    public void getAdvertisementData(final IResultCallback<BrannerInfo> resultCallback) {

        // No token or user id is sent for the advertisement data.
        mHomeService.getAdvertisement().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("获取广告数据error = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("获取广告数据 = ", response.toString());
                        // Parsed into BrannerInfo before reaching the caller.
                        resultCallback.onSuccess(new Gson().fromJson(response, BrannerInfo.class));
                    }
                });
    }

    /**
     * 获取账户余额数据
     */
    @Override
    public void getAccountBalanceData(String token, String uid, final IResultCallback<AccountBalanceInfo> resultCallback) {

        // token and uid are forwarded unchanged to the service.
        mHomeService.getAccountBalance(token, uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("获取账户余额error = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("获取账户余额 =", response.toString());
                        // The parsed AccountBalanceInfo is passed on; the caller reads the balance
                        // fields itself.
                        resultCallback.onSuccess(new Gson().fromJson(response, AccountBalanceInfo.class));
                    }
                });
    }

    /**
     * 获取收入明细数据
     */
    @Override
    public void getMakeMoneyDetailData(String token, String uid, int page, int pageSize, final IResultCallback<MakeMoneyDetailInfo> resultCallback) {

        // The int page is turned into a String by concatenation, e.g. page 2 becomes "2", while
        // pageSize is passed on as an int.
        mHomeService.getMakeMoneyDetail(token, uid, "" + page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("收入明细error = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("收入明细余额 =", response.toString());
                        // Parsed into MakeMoneyDetailInfo; with paging, each page is a separate
                        // request and a separate onSuccess.
                        resultCallback.onSuccess(new Gson().fromJson(response, MakeMoneyDetailInfo.class));
                    }
                });
    }

    /**
     * 获取体现明细数据
     */
    @Override
    public void getMoneyDetailData(String token, String uid, int page, int pageSize, final IResultCallback<GetMoneyDetailInfo> resultCallback) {

        // Same page conversion as the income detail, e.g. page 1 is sent as "1", with pageSize
        // left as an int.
        mHomeService.getMoneyDetail(token, uid, "" + page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("体现明细数据error = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("体现明细余额 =", response.toString());
                        // Parsed into GetMoneyDetailInfo and passed on.
                        resultCallback.onSuccess(new Gson().fromJson(response, GetMoneyDetailInfo.class));
                    }
                });
    }

    /**
     * 获取今日获得金额数据
     */
    @Override
    public void getTodayMoneyDetailData(String token, String uid, final IResultCallback<TodayMoneyDetailInfo> resultCallback) {

        // Same token and uid pair as the balance call; no paging.
        mHomeService.getTodayMoneyDetail(token, uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("今日获得error = ", e.toString());
                        // Failures reach the caller as exception text, with no onFinish
                        // afterwards.
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("今日获得余额 =", response.toString());
                        // Parsed into TodayMoneyDetailInfo.
                        resultCallback.onSuccess(new Gson().fromJson(response, TodayMoneyDetailInfo.class));
                    }
                });
    }

    /**
     * 收徒人数和获取收徒金额明细信息
     */
    @Override
    public void getApprenticeNumberData(String token, String uid, String masterId, final IResultCallback<ApprenticeNumberInfo> resultCallback) {

        // masterId is passed through as given, after token and uid.
        mHomeService.getApprenticeNumber(token, uid, masterId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("收徒人数和获取收徒金额 = ", e.toString());
                        // As in the other methods, only the text form of the throwable reaches the
                        // caller; the stack trace is not kept.
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("收徒人数和获取收徒金额 =", response.toString());
                        // Parsed into ApprenticeNumberInfo, which covers both the count and the
                        // amount in one response.
                        resultCallback.onSuccess(new Gson().fromJson(response, ApprenticeNumberInfo.class));
                    }
                });
    }

    /**
     * 获取收徒明细信息
     */
    @Override
    public void getApprenticeDetailData(String token, String uid, String masterId, int page, int pageSize, final IResultCallback<ApprenticeDetailInfo> resultCallback) {

        // Unlike the two detail methods above, page is passed as an int here, together with
        // masterId.
        mHomeService.getMasterDetail(token, uid, masterId, page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("收徒明细 = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("收徒明细 =", response.toString());
                        // Parsed into ApprenticeDetailInfo, one page per request.
                        resultCallback.onSuccess(new Gson().fromJson(response, ApprenticeDetailInfo.class));
                    }
                });
    }

    /**
     * 获取平台任务数据
     */
    @Override
    public void getPlatTaskData(String token, String uid, final IResultCallback<PlatTaskInfo> resultCallback) {

        // Response is parsed into PlatTaskInfo; failures are logged and passed on.
        mHomeService.getPlatTaskData(token, uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e(" 平台任务 = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i(" 平台任务 = ", response.toString());
                        // One response yields one onSuccess, then onFinish.
                        resultCallback.onSuccess(new Gson().fromJson(response, PlatTaskInfo.class));
                    }
                });
    }

    /**
     * 申请体现
     */
    @Override
    public void getApplicationEmbodimentData(String token, String uid, String payType,
                                             String name, String account, double amount, final IResultCallback<ApplicationEmbodimentInfo> resultCallback) {

        // The six values go to the service in this exact order; amount is passed on as the double
        // given, with no rounding or formatting here.
        mHomeService.getApplicationEmbodimentData(token, uid, payType, name, account, amount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e(" 申请体现 = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i(" 申请体现 = ", response.toString());
                        // The parsed ApplicationEmbodimentInfo is handed on; this layer does not
                        // check whether the request was accepted.
                        resultCallback.onSuccess(new Gson().fromJson(response, ApplicationEmbodimentInfo.class));
                    }
                });
    }

    /**
     * 平台登陆
     */
    @Override
    public void getPlatTaskLoginData(String token, final String uid, final IResultCallback<PlatTaskLoginInfo> resultCallback) {

        // token and uid are forwarded unchanged.
        mHomeService.getPlatTaskLoginData(token, uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e(" 平台登陆 = ", e.toString());
                        // Unlike the other methods, the caller receives a fixed message here
                        // rather than e.toString(), so the real cause is found only in the log
                        // line just above.
                        resultCallback.onError("网络异常");
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i(" 平台登陆 = ", response.toString());
                        // Parsed into PlatTaskLoginInfo.
                        resultCallback.onSuccess(new Gson().fromJson(response, PlatTaskLoginInfo.class));
                    }
                });
    }

    /**
     * 获取分享信息
     */
    @Override
    public void getShareData(String token, final String stype, final IResultCallback<ShareInfo> resultCallback) {

        // Only stype is passed to the service.
        mHomeService.getShareData(stype).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e(" 分享 = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i(" 分享 = ", response.toString());
                        // Parsed into ShareInfo.
                        resultCallback.onSuccess(new Gson().fromJson(response, ShareInfo.class));
                    }
                });
    }


    /**
     * 获取任务分享
     */
    @Override
    public void getPlatTaskShareData(String token, String uid, String taskId, final IResultCallback<PlatTaskShareInfo> resultCallback) {

        // token, uid and taskId are forwarded in this order without checks.
        mHomeService.getPlatTaskShareData(token, uid, taskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e(" 任务平台分享 = ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String response) {
                        LogMgr.i("任务平台分享 = ", response.toString());
                        // Parsed into PlatTaskShareInfo and passed on.
                        resultCallback.onSuccess(new Gson().fromJson(response, PlatTaskShareInfo.class));
                    }
                });
    }

    /**
     * 获取有效徒弟
     */
    @Override
    public void getValidApprentice(int uid, IResultCallback<ValidApprenticeInfo> callback) {
        // The token is read from PrefsHelper at the moment of the call instead of being a
        // parameter, so the stored value at that time is used; uid is an int here while most other
        // methods take String ids.
        mHomeService.getValidApprentice(PrefsHelper.getToken(), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Reached only after a normal completion.
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogMgr.e(" 获取有效徒弟 = ", throwable.toString());
                        callback.onError(throwable.toString());
                    }

                    @Override
                    public void onNext(String string) {
                        LogMgr.i("获取有效徒弟 = ", string.toString());
                        // Parsed into ValidApprenticeInfo.
                        callback.onSuccess(new Gson().fromJson(string, ValidApprenticeInfo.class));
                    }
                });
    }

    /**
     * 获取奖励
     */
    @Override
    public void getAward(String uid, String integral, IResultCallback<BaseResponse> callback) {
        // Uses the stored token in the same way as getValidApprentice; uid and integral are
        // forwarded unchanged.
        mHomeService.getAward(PrefsHelper.getToken(), uid, integral)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogMgr.e(" 获取奖励 = ", throwable.toString());
                        // Error text goes straight to the caller; onFinish is not called on this
                        // path.
                        callback.onError(throwable.toString());
                    }

                    @Override
                    public void onNext(String string) {
                        LogMgr.i("获取奖励 = ", string.toString());
                        // Parsed into the generic BaseResponse rather than a dedicated entity, as
                        // in getHighTaskState below.
                        callback.onSuccess(new Gson().fromJson(string, BaseResponse.class));
                    }
                });
    }

    /**
     * 获取高额任务状态
     */
    @Override
    public void getHighTaskState(IResultCallback<BaseResponse> callback) {
        // This request takes no token, uid or other argument.
        mHomeService.getHighTaskState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogMgr.e(" 获取高额任务状态 = ", throwable.toString());
                        callback.onError(throwable.toString());
                    }

                    @Override
                    public void onNext(String string) {
                        LogMgr.i("获取高额任务状态 = ", string.toString());
                        // Parsed into BaseResponse; reading the state from it is left to the
                        // caller.
                        callback.onSuccess(new Gson().fromJson(string, BaseResponse.class));
                    }
                });
    }
}
