/*
 * Reads and updates a user's profile fields through the shared repository and reports to two views
 * that are attached separately. The constructor takes only the activity, so setUserDataView must
 * be called before loadUserData, and setEditView before updateUserData. Each request's callbacks
 * call methods on the matching view without a null check. Both requests have the same shape: an
 * anonymous IResultCallback whose success result is sorted by code into a view success, a
 * repeat-login event carrying the activity, or a view error.
 */
package com.torrenex.xiaochengxu.app.ui.my.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.data.repository.MyRepository;
import com.torrenex.xiaochengxu.app.entity.UpdateUserDataInfo;
import com.torrenex.xiaochengxu.app.entity.UserDataInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.my.callback.UpdateUserDataCallback;
import com.torrenex.xiaochengxu.app.ui.my.callback.UserDataCallback;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class UserDataPresenter {
    private Activity activity;
    private MyRepository repository;
    private UserDataCallback userDataView;
    private UpdateUserDataCallback editView;

    public UserDataPresenter(Activity activity) {
        this.activity = activity;
        this.repository = Injection.provideMyRepository();
    }

    /**
     * This view receives only loadUserData results; updateUserData reports to the separately held
     * editView.
     */
    public void setUserDataView(UserDataCallback userDataView) {
        this.userDataView = userDataView;
    }

    public void setEditView(UpdateUserDataCallback editView) {
        this.editView = editView;
    }

    public void loadUserData(int uid){
        repository.getUserData(uid, new IResultCallback<UserDataInfo>() {
            @Override
            public void onSuccess(UserDataInfo o) {
                handleUserData(o);
            }

            @Override
            public void onError(String msg) {
                // Only the error is reported here, so the view hears onRequestFinish from onFinish
                // alone. The update path, by contrast, calls it from both places.
                userDataView.onError("网络异常");
            }

            @Override
            public void onFinish() {
                userDataView.onRequestFinish();
            }

            // XOK passes the UserDataInfo to onSuccess. XREPEAT_LOGIN posts an ActivityHolder with
            // the server message and this activity, without notifying the view. Any other code
            // goes to onError with the server message.
            public void handleUserData(UserDataInfo userDataInfo) {
                if (userDataInfo.getCode() == ErrCode.XOK) {
                    userDataView.onSuccess(userDataInfo);
                } else if (userDataInfo.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(userDataInfo.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else userDataView.onError(userDataInfo.getMsg());
            }
        });
    }

    public void updateUserData(int userId, int sex, String birthday, String area, String job){
        // Values are joined with no separator before each label; for example, userId 7 and sex 1
        // log as 7sex =1birthday = ...
        LogMgr.i("uid = ", userId + "sex =" + sex + "birthday = " + birthday + "area = " + area + "job = " + job);
        // All five values go to upUserData as given: sex is an int, and birthday, area and job are
        // strings that are not checked here.
        repository.upUserData(userId, sex, birthday, area, job, new IResultCallback<UpdateUserDataInfo>() {
            @Override
            public void onSuccess(UpdateUserDataInfo updateUserDataInfo) {
                handleUpdateResult(updateUserDataInfo);
            }

            @Override
            public void onError(String msg) {
                // The repository message is replaced by a fixed text. onRequestFinish is called
                // here as well as in onFinish.
                editView.onError("网络异常");
                editView.onRequestFinish();
            }

            @Override
            public void onFinish() {
                editView.onRequestFinish();
            }

            // Same branching as handleUserData but aimed at editView, so the edit screen receives
            // the UpdateUserDataInfo on success.
            public void handleUpdateResult(UpdateUserDataInfo info) {
                if (info.getCode() == ErrCode.XOK) {
                    editView.onSuccess(info);
                } else if (info.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(info.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else editView.onError(info.getMsg());
            }
        });
    }
}
