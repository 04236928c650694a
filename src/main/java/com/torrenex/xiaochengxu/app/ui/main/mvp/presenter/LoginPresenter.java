/*
 * Connects LoginActivity's callbacks to HomeRepository for three requests: sending a code, logging
 * in, and the platform-task login. Each request wraps an IResultCallback that casts the returned
 * object to the expected type and accepts it only when its code equals ErrCode.XOK. Repository
 * errors are replaced by a fixed message string, and each request's finish is passed to the view.
 * setViews must run before any request, since every callback dereferences the view fields. A
 * repeat-login code from the platform-task login is posted on EventBus with the held activity
 * instead of reaching a view.
 */
package com.torrenex.xiaochengxu.app.ui.main.mvp.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.LoginInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskLoginInfo;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.LoginView;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.PlatTaskLoginView;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.SendCodeView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class LoginPresenter {

    private LoginView loginView;
    private SendCodeView sendCodeView;
    private PlatTaskLoginView platTaskLoginView;
    private HomeRepository homeRepository;
    /**
     * Held only so a repeat-login event can carry the activity that should show the alert.
     */
    private Activity activity;


    public LoginPresenter(Activity activity, HomeRepository homeRepository) {
        this.homeRepository = homeRepository;
        this.activity = activity;
    }

    public void setViews(SendCodeView sendCodeView, LoginView loginView,PlatTaskLoginView platTaskLoginView) {
        this.sendCodeView = sendCodeView;
        this.loginView = loginView;
        this.platTaskLoginView = platTaskLoginView;
    }


    /**
     * The inviteCode is passed through unchanged; LoginActivity always sends an empty string.
     */
    public void login(String phone, String code, String inviteCode) {
        this.homeRepository.getLoginData(phone, code, inviteCode, new IResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Assumes the repository returns a LoginInfo; any other type throws
                // ClassCastException here.
                handleLoginResult((LoginInfo) object);
            }

            @Override
            public void onError(String message) {
                // The repository's own message is dropped in favour of this fixed text.
                loginView.onError("网络异常");

            }

            @Override
            public void onFinish() {
                loginView.onEmpty();
            }
        });
    }

    /**
     * Only XOK reaches onSuccess; any other code sends the server's msg to onError, which
     * LoginActivity shows as a toast.
     */
    private void handleLoginResult(LoginInfo bean) {
        if (bean.getCode() == ErrCode.XOK) {
            this.loginView.onSuccess(bean);
        } else {
            this.loginView.onError(bean.getMsg());
        }
    }

    public void sendCode(String phone) {
        this.homeRepository.getSendCodeData(phone, new IResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSendCodeResult((SendCodeInfo) object);
            }

            @Override
            public void onError(String message) {
                sendCodeView.onError("网络异常");
            }

            @Override
            public void onFinish() {
                // Finish maps to onEmpty, which LoginActivity uses to focus the code field.
                sendCodeView.onEmpty();
            }
        });
    }

    private void handleSendCodeResult(SendCodeInfo bean) {
        if (bean.getCode() == ErrCode.XOK) {
            this.sendCodeView.onSuccess(bean);
        } else {
            this.sendCodeView.onError(bean.getMsg());
        }
    }

    /**
     * loginInfo is final so the anonymous callback can capture it and return it unchanged
     * alongside the result.
     */
    public void platTaskLogin(String token,String uid,final LoginInfo loginInfo){
        this.homeRepository.getPlatTaskLoginData(token, uid, new IResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handlePlatTaskLoginResult((PlatTaskLoginInfo) object, loginInfo);
            }

            @Override
            public void onError(String message) {
                platTaskLoginView.onFail();
            }

            @Override
            public void onFinish() {
                platTaskLoginView.onFinish();
            }
        });
    }

    /**
     * Three outcomes: XOK goes to onSuccess, XREPEAT_LOGIN posts an ActivityHolder with the server
     * message and calls no view method, and any other code calls onFail.
     */
    private void handlePlatTaskLoginResult(PlatTaskLoginInfo bean, LoginInfo loginInfo){
        if (bean.getCode() == ErrCode.XOK) {
            this.platTaskLoginView.onSuccess(bean,loginInfo);
        }else if(bean.getCode() == ErrCode.XREPEAT_LOGIN){
            ActivityHolder activityHolder = new ActivityHolder();
            activityHolder.setLabel(bean.getMsg());
            activityHolder.setActivity(activity);
            EventBusUtil.post(activityHolder);
        }
        else {
            this.platTaskLoginView.onFail();
        }
    }

}
