/*
 * Loads a user's valid apprentices and requests an award through HomeRepository, passing each
 * answer to one of two views. setViews must run before a response arrives, because every callback
 * calls apprenticeView or awardView with no null check. A response whose code is ErrCode.XOK goes
 * to the view's onSuccess and any other code goes to onError with the server message. A transport
 * failure sends a fixed message instead of the repository's msg.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.ValidApprenticeInfo;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BaseResponseView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.ValidApprenticeView;

public class ApprenticePresenter {

    private HomeRepository repository = null;
    private Activity activity;
    private ValidApprenticeView apprenticeView;
    private BaseResponseView awardView;

    public ApprenticePresenter(Activity activity, HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    public void setViews(ValidApprenticeView apprenticeView, BaseResponseView awardView) {
        this.apprenticeView = apprenticeView;
        this.awardView = awardView;
    }

    /**
     * uid is passed to the repository as an int, while loadAward takes its uid as a String.
     */
    public void loadValidApprentices(int uid) {
        repository.getValidApprentice(uid, new IResultCallback<ValidApprenticeInfo>() {
            @Override
            public void onSuccess(ValidApprenticeInfo data) {
                handleResult(data);
            }

            public void handleResult(ValidApprenticeInfo data) {
                // Only the response code decides success, and data must be non-null because
                // getCode is called on it directly.
                if (data.getCode() == ErrCode.XOK) {
                    apprenticeView.onSuccess(data);
                } else {
                    apprenticeView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // The repository's msg is ignored, so the view gets the same text for every
                // transport failure.
                apprenticeView.onError("获取有效徒弟网络移动");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void loadAward(String uid, String points) {
        repository.getAward(uid, points, new IResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handleResult(data);
            }

            public void handleResult(BaseResponse data) {
                if (data.getCode() == ErrCode.XOK) {
                    awardView.onSuccess(data);
                } else {
                    // Concatenating with the empty string turns a null message into the text
                    // "null" instead of passing null to onError.
                    awardView.onError("" + data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                awardView.onError("获取奖励网络异常");
            }

            // onFinish is empty, so neither view is told when the award request ends.
            @Override
            public void onFinish() {
            }
        });
    }
}
