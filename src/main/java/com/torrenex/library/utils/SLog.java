/*
 * Thin Logcat wrapper whose output is gated by mDebug; overloads taking an object use its class's
 * simple name as the tag.
 */
package com.torrenex.library.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class SLog {

    /**
     * Debug switch; when false nothing is logged.
     */
    private static boolean mDebug = true;

    private SLog() {

    }

    public static void i(Object object, String message) {
        String tag = getTagName(object);
        if (mDebug) {
            Log.i(tag, message);
        }
    }

    @NonNull
    private static String getTagName(Object object) {
        // Anonymous classes have an empty simple name, so they fall back to a fixed tag.
        String tag = object.getClass().getSimpleName();
        if (TextUtils.isEmpty(tag)) {
            tag = "AnonymityClass";
        }
        return tag;
    }

    public static void i(String tag, String message) {
        if (mDebug) {
            Log.i(tag, message);
        }
    }

    public static void e(Object object, String message) {
        String tag = getTagName(object);
        if (mDebug) {
            Log.e(tag, message);
        }
    }
    public static void e(String message) {

        if (mDebug) {
            Log.e("LogError", message);
        }
    }

}
