/*
 * Extends the library Application. It keeps the application Context in a static field and
 * registers with the push service at start-up. It stores the device token the push service
 * returns, and can send a token to the server for the logged-in user. getContext returns null
 * until onCreate has run.
 */
package com.torrenex.xiaochengxu.app.application;

import android.content.Context;

import com.torrenex.library.MWApplication;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.umeng.message.PushAgent;

/**
 * The app's Application: the context for the helpers, and the push device token.
 */
public class HyApplication extends MWApplication {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The push service hands over this device's token; LoginActivity sends it on after login.
        PushAgent.getInstance(this).register(new PushAgent.RegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token only goes to PrefsHelper here; nothing is sent to the server at this
                // point.
                PrefsHelper.saveDeviceToken(deviceToken);
            }
        });
    }

    /**
     * Tells the server the push token of the logged-in user's device.
     */
    public void initDeviceToken(String deviceToken) {
        // Reads the uid from PrefsHelper.getUser(), so a user must already be stored before this
        // runs. Failures are only logged, and a successful answer changes nothing.
        Injection.provideTrialPlayRepository().putDeviceToken(PrefsHelper.getUser().getUid(), deviceToken,
                new IResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                    }

                    @Override
                    public void onError(String error) {
                        LogMgr.e("提交token error= ", error);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
