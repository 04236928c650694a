/*
 * Sends a task's screenshot files with a device id through the repository and maps the answer to
 * the view. Code 0 goes to onSuccess, and any other code goes to onFailure with the server's msg.
 * Unlike BusTaskPresenter, a -5 answer both posts the event and calls onFailure.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.UploadScreenshotView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

import java.io.File;
import java.util.List;

/**
 * Uploads the screenshots of a task. Code 0 is success; -5 also posts an ActivityHolder (repeat
 * login).
 */
public class UploadScreenshotPresenter {
    private Activity activity;
    private UploadScreenshotView view;

    public UploadScreenshotPresenter(Activity activity, UploadScreenshotView view) {
        this.activity = activity;
        this.view = view;
    }

    public void upload(int taskId, String deviceId, List<File> files) {
        Injection.provideTrialPlayRepository().uploadScreenshot(taskId, deviceId, files, new IResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == ErrCode.XOK) {
                    view.onSuccess(response);
                    return;
                }
                if (response.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(response.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                }
                // Reached for every non-zero code, including -5 after the event has been posted.
                view.onFailure(response.getMsg());
            }

            @Override
            public void onError(String error) {
                // The error text is dropped; the view only learns that the request failed.
                view.onError();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Overload that takes the id as an int, with files before it: 42 is sent as "42".
     */
    public void upload(int taskId, List<File> files, int deviceId) {
        upload(taskId, String.valueOf(deviceId), files);
    }
}
