/*
 * Each request goes through the repository with an inner Callback that screens the answer with
 * check before the view hears of it. Network errors go straight to view.onError, and onFinish is
 * forwarded to view.onFinish. The inner class is non-static, so it reads this presenter's activity
 * and view.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.data.repository.TrialPlayRepository;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.BusInfo;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.BusTaskCallback;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

/**
 * Loads a task of the app's own server and reports its completion. Code 0 is success, -5 posts an
 * ActivityHolder (repeat login), any other code passes on the server message.
 */
public class BusTaskPresenter {
    private Activity activity;
    private BusTaskCallback view;
    private TrialPlayRepository repository;

    public BusTaskPresenter(Activity activity, BusTaskCallback view) {
        this.activity = activity;
        this.view = view;
        this.repository = Injection.provideTrialPlayRepository();
    }

    public void loadTaskDetail(int id) {
        // This anonymous subclass only replaces onSuccess, so the view gets the task only when
        // check passes; errors and finish still use Callback's forwarding.
        repository.getBusTask(id, new Callback<BusInfo>() {
            @Override
            public void onSuccess(BusInfo result) {
                if (check(result)) view.onSuccess(result);
            }
        });
    }

    public void completeTask(int id) {
        // Passes null as the step, where reportTaskProgress passes a number; both go to
        // finishBusTask.
        repository.finishBusTask(id, null, new Callback<BaseResponse>());
    }

    public void reportTaskProgress(int id, int step) {
        repository.finishBusTask(id, step, new Callback<BaseResponse>());
    }

    private class Callback<T extends BaseResponse> implements IResultCallback<T> {
        @Override
        public void onSuccess(T result) {
            // For finish reports only the failure paths reach the view; a code 0 answer tells it
            // nothing.
            check(result);
        }

        @Override
        public void onError(String error) {
            view.onError(error);
        }

        @Override
        public void onFinish() {
            view.onFinish();
        }

        /**
         * Returns true only for code 0; both other branches return false. On -5 the view hears
         * nothing, because the posted repeat-login event takes over.
         */
        boolean check(BaseResponse response) {
            if (response.getCode() == ErrCode.XOK) return true;
            if (response.getCode() == ErrCode.XREPEAT_LOGIN) {
                ActivityHolder holder = new ActivityHolder();
                holder.setLabel(response.getMsg());
                holder.setActivity(activity);
                EventBusUtil.post(holder);
            } else {
                view.onError(response.getMsg());
            }
            return false;
        }
    }
}
