/*
 * Binds an invitation code for a user through the shared repository and reports the result to a
 * StatusCallback view. bindInvitationCode passes an anonymous IResultCallback to setCode.
 * Transport errors and non-OK response codes both end in onError, and onComplete marks the end of
 * the request.
 */
package com.torrenex.xiaochengxu.app.ui.my.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.data.repository.MyRepository;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.ui.my.callback.StatusCallback;

public class InvitationCodePresenter {
    private MyRepository repository;
    private StatusCallback view;

    /**
     * The Activity argument is not stored, so this constructor leaves the presenter in the same
     * state as the one-argument form.
     */
    public InvitationCodePresenter(Activity activity, StatusCallback view) {
        this.repository = Injection.provideMyRepository();
        this.view = view;
    }

    public InvitationCodePresenter(StatusCallback view) {
        this.repository = Injection.provideMyRepository();
        this.view = view;
    }

    /**
     * verCode, userId and type go to setCode unchanged.
     */
    public void bindInvitationCode(String verCode, int userId, int type){
        repository.setCode(verCode, userId, type, new IResultCallback<SendCodeInfo>() {
            @Override
            public void onSuccess(SendCodeInfo o) {
                handleResult(o);
            }

            @Override
            public void onError(String msg) {
                // Transport failures get a fixed message in place of the repository's, and
                // onComplete is called here as well as from onFinish.
                view.onError("绑定邀请码异常错误");
                view.onComplete();
            }

            @Override
            public void onFinish() {
                view.onComplete();
            }

            // There is no repeat-login branch here: every code other than XOK goes to onError with
            // the server message, and no event is posted.
            public void handleResult(SendCodeInfo sendCodeInfo) {
                // Code 0 is reported through onSuccess. onComplete comes only from onFinish.
                if (sendCodeInfo.getCode() == ErrCode.XOK){
                    view.onSuccess();
                } else {
                    view.onError(sendCodeInfo.getMsg());
                }
            }
        });
    }
}
