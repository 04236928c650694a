/*
 * Gets resources through the context returned by HyApplication.getContext(), so callers need not
 * pass one.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;

import com.torrenex.xiaochengxu.app.application.HyApplication;

public class ResourceUtils {

    public static Context getContext() {
        return HyApplication.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }
}
