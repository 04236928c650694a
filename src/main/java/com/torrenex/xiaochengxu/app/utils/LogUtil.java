/*
 * Forwards the tag and message unchanged to SLog.i.
 */
package com.torrenex.xiaochengxu.app.utils;

import com.torrenex.library.utils.SLog;

public class LogUtil {

    public static void print(String tag, String msg) {
        SLog.i(tag, msg);
    }
}
