/*
 * Fetches the home banner, today's money detail and a high-task state flag through HomeRepository
 * for three views set together by setViews, which must run before any response arrives. Each load
 * sends XOK to onSuccess and other codes to onError with the server message. Only
 * loadTodayMoneyDetail takes a token and uid and handles XREPEAT_LOGIN by posting an
 * ActivityHolder on the event bus. The banner and task-state requests send that code to onError
 * like any other failure. The banner and money-detail requests signal their end through onEmpty.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.BrannerInfo;
import com.torrenex.xiaochengxu.app.entity.TodayMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BannerView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BaseResponseListener;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.TodayMoneyDetailView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class HomeTaskPresenter {

    private HomeRepository repository = null;
    private Activity activity;
    private BannerView advertisementView;
    private TodayMoneyDetailView moneyDetailView;
    /**
     * This field gets the loadHighTaskState result and is typed as a listener, but it is called
     * the same way as the other two views.
     */
    private BaseResponseListener taskStateView;

    public HomeTaskPresenter(Activity activity, HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    public void setViews(BannerView advertisementView, TodayMoneyDetailView moneyDetailView, BaseResponseListener taskStateView) {
        this.advertisementView = advertisementView;
        this.moneyDetailView = moneyDetailView;
        this.taskStateView = taskStateView;
    }

    public void loadAdvertisement() {
        // The banner request takes no token or uid, unlike loadTodayMoneyDetail.
        repository.getAdvertisementData(new IResultCallback<BrannerInfo>() {
            @Override
            public void onSuccess(BrannerInfo data) {
                handleResult(data);
            }

            public void handleResult(BrannerInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    advertisementView.onSuccess(data);
                } else {
                    advertisementView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // The repository's msg reaches the view unchanged here, unlike the fixed text used
                // in loadHighTaskState.
                advertisementView.onError(msg);
            }

            @Override
            public void onFinish() {
                // onEmpty marks the end of the request, so a successful load is still followed by
                // onEmpty whenever onFinish is called.
                advertisementView.onEmpty();
            }
        });
    }

    public void loadTodayMoneyDetail(String token, String uid) {
        repository.getTodayMoneyDetailData(token, uid, new IResultCallback<TodayMoneyDetailInfo>() {
            @Override
            public void onSuccess(TodayMoneyDetailInfo data) {
                handleResult(data);
            }

            public void handleResult(TodayMoneyDetailInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    moneyDetailView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    moneyDetailView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // msg.toString() requires a non-null msg and returns the same text.
                moneyDetailView.onError(msg.toString());
            }

            @Override
            public void onFinish() {
                moneyDetailView.onEmpty();
            }
        });
    }

    public void loadHighTaskState() {
        repository.getHighTaskState(new IResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handleResult(data);
            }

            public void handleResult(BaseResponse data) {
                // Any code other than XOK, including XREPEAT_LOGIN, reaches onError here because
                // there is no repeat-login branch.
                if (data.getCode() == ErrCode.XOK) {
                    taskStateView.onSuccess(data);
                } else {
                    taskStateView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure shows a fixed message, not the repository's msg.
                taskStateView.onError("获取高额任务状态异常");
            }

            // No end-of-request call is made, so taskStateView only ever gets onSuccess or
            // onError.
            @Override
            public void onFinish() {
            }
        });
    }
}
