// Stand-in for Umeng push (not served): registering hands the app a device token, made up here
// once per process; no message is ever pushed.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    public interface RegisterCallback {
        void onSuccess(String deviceToken);
    }

    private static PushAgent instance;

    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(RegisterCallback callback) {
        // Answers at once here; Umeng push answers after registering over the network.
        callback.onSuccess(deviceToken);
    }

    public void onAppStart() {
    }
}
