/*
 * Sends a user's feedback text and image file through the shared repository and turns the outcome
 * into calls on a BaseResponseCallback view. submitFeedback passes an anonymous IResultCallback to
 * addOpinion, and any response that reaches onSuccess is sorted by its code in handleResponse.
 * When the code signals a repeat login, the activity kept from construction travels along in an
 * event-bus message.
 */
package com.torrenex.xiaochengxu.app.ui.my.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.data.repository.MyRepository;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.my.callback.BaseResponseCallback;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

import java.io.File;

public class FeedbackPresenter {
    private MyRepository repository;
    private Activity activity;
    private BaseResponseCallback view;

    public FeedbackPresenter(Activity activity, BaseResponseCallback view) {
        this.activity = activity;
        this.repository = Injection.provideMyRepository();
        this.view = view;
    }

    public void submitFeedback(int uid, String content, File image){
        repository.addOpinion(uid, content, image, new IResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                handleResponse(o);
            }

            @Override
            public void onError(String msg) {
                // The repository's message is replaced by a fixed text, and onRequestFinish is
                // called here as well as in onFinish.
                view.onError("异常错误");
                view.onRequestFinish();
            }

            @Override
            public void onFinish() {
                view.onRequestFinish();
            }

            // There are three outcomes. XOK passes the whole response to onSuccess. XREPEAT_LOGIN
            // posts an ActivityHolder carrying the server message and this activity, and does not
            // notify the view. Any other code reports the server message through onError.
            public void handleResponse(BaseResponse response) {
                if (response.getCode() == ErrCode.XOK) {
                    view.onSuccess(response);
                } else if (response.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(response.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else view.onError(response.getMsg());
            }
        });
    }
}
