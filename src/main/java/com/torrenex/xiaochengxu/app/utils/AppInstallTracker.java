/*
 * Checks once, when watchLaunch is called, whether packageName has a launch intent. If it has one,
 * the callback runs synchronously on the calling thread; if not, the callback is never called and
 * nothing keeps watching.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;

/**
 * Reports when an opened task app could be launched, so its task can be credited.
 */
public class AppInstallTracker {

    /**
     * Single-method callback, so callers can pass an anonymous class.
     */
    public interface AppLaunchCallback {
        void onLaunched();
    }

    public void watchLaunch(Context context, String packageName, AppLaunchCallback callback) {
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            callback.onLaunched();
        }
    }
}
