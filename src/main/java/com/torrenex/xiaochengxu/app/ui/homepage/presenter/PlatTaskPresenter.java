/*
 * Loads platform task data, share content and task-share data through HomeRepository, sending each
 * result to a view held in a field. setViews sets all three views, while setShareViews replaces
 * only the two share views and leaves taskView as it was, so a screen that never calls
 * loadPlatTask can skip taskView. All three loads handle codes the same way: XOK goes to
 * onSuccess, and XREPEAT_LOGIN is posted as an ActivityHolder with the message and activity. Any
 * other code goes to an onError call with the server message. The end of each request is signalled
 * as onEmpty.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.PlatTaskInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskShareInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskShareView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.ShareView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class PlatTaskPresenter {

    private HomeRepository repository = null;
    private Activity activity;
    private ShareView shareView;
    private PlatTaskView taskView;
    private PlatTaskShareView taskShareView;

    public PlatTaskPresenter(Activity activity, HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    public void setViews(PlatTaskView taskView, ShareView shareView, PlatTaskShareView taskShareView) {
        this.taskView = taskView;
        this.shareView = shareView;
        this.taskShareView = taskShareView;
    }

    /**
     * taskView is left untouched, so loadPlatTask still needs it to have been set by setViews
     * before its response arrives.
     */
    public void setShareViews(ShareView shareView, PlatTaskShareView taskShareView) {
        this.shareView = shareView;
        this.taskShareView = taskShareView;
    }

    /**
     * token and uid are forwarded to the repository without checks.
     */
    public void loadPlatTask(String token, String uid) {
        repository.getPlatTaskData(token, uid, new IResultCallback<PlatTaskInfo>() {
            @Override
            public void onSuccess(PlatTaskInfo data) {
                handleResult(data);
            }

            public void handleResult(PlatTaskInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    taskView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    taskView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // The repository's msg is passed to the view unchanged.
                taskView.onError(msg);
            }

            @Override
            public void onFinish() {
                // onEmpty is sent when the request ends, so after a success the view gets
                // onSuccess and then onEmpty.
                taskView.onEmpty();
            }
        });
    }

    /**
     * This load takes a share type instead of a uid, and the repository gets it as a String
     * without checks.
     */
    public void loadShare(String token, String shareType) {
        repository.getShareData(token, shareType, new IResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo data) {
                handleResult(data);
            }

            public void handleResult(ShareInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    shareView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    shareView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                shareView.onError(msg);
            }

            @Override
            public void onFinish() {
                // As in loadPlatTask, onEmpty ends the request whether the response succeeded or
                // failed.
                shareView.onEmpty();
            }
        });
    }

    /**
     * Only a successful result goes to taskShareView, while this callback's error and
     * end-of-request calls go to shareView, so both fields must be set before the response
     * arrives.
     */
    public void loadPlatTaskShare(String token, String uid, String taskId) {
        repository.getPlatTaskShareData(token, uid, taskId, new IResultCallback<PlatTaskShareInfo>() {
            @Override
            public void onSuccess(PlatTaskShareInfo data) {
                handleResult(data);
            }

            public void handleResult(PlatTaskShareInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    taskShareView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    shareView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A fixed message replaces the repository's msg for transport failures.
                shareView.onError("网络异常");
            }

            @Override
            public void onFinish() {
                shareView.onEmpty();
            }
        });
    }
}
