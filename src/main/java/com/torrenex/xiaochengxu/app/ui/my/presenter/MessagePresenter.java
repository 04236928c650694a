/*
 * Loads one page of the user's messages through the shared repository and forwards the outcome to
 * a MyMessageCallback view. loadMessages passes an anonymous IResultCallback to getMessage.
 * handleInfo sorts a delivered response by its code into success, a repeat-login event carrying
 * the stored activity, or an error. onRequestFinish reaches the view from both the error path and
 * the finish path.
 */
package com.torrenex.xiaochengxu.app.ui.my.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.data.repository.MyRepository;
import com.torrenex.xiaochengxu.app.entity.MyMessageInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.my.callback.MyMessageCallback;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class MessagePresenter {
    private MyRepository repository;
    private Activity activity;
    private MyMessageCallback view;

    /**
     * The activity is kept only to go into the ActivityHolder posted on a repeat login.
     */
    public MessagePresenter(Activity activity, MyMessageCallback view) {
        this.activity = activity;
        this.repository = Injection.provideMyRepository();
        this.view = view;
    }

    /**
     * uid and page go to getMessage as given. Results reach the view through handleInfo.
     */
    public void loadMessages(int uid, int page){
        repository.getMessage(uid, page, new IResultCallback<MyMessageInfo>() {
            @Override
            public void onSuccess(MyMessageInfo o) {
                handleInfo(o);
            }

            @Override
            public void onError(String msg) {
                // A fixed text replaces the repository's message before the view is told that the
                // request has finished.
                view.onError("我的消息数据异常");
                view.onRequestFinish();
            }

            @Override
            public void onFinish() {
                // The view's onRequestFinish is called from onFinish, not at the start of the
                // request.
                view.onRequestFinish();
            }

            // XOK hands the whole MyMessageInfo to onSuccess. XREPEAT_LOGIN posts an
            // ActivityHolder with the server message and leaves the view unnotified. Any other
            // code goes to onError with the server message.
            public void handleInfo(MyMessageInfo myMessageInfo) {
                if (myMessageInfo.getCode() == ErrCode.XOK) {
                    view.onSuccess(myMessageInfo);

                } else if (myMessageInfo.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(myMessageInfo.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else view.onError(myMessageInfo.getMsg());
            }
        });
    }
}
