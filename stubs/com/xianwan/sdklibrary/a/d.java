// Stand-in for com.xianwan.sdklibrary.util.XWUtils (XianWan offer-wall SDK, not served; the code names it by its
// obfuscated name a.d): keeps the app's keys, user and mode; opening the wall is a plain stand-in that logs it.
package com.xianwan.sdklibrary.a;

import android.content.Context;
import android.util.Log;

public class d {
    private static d instance;
    private String appId;
    private String userId;
    private int mode;

    /** getInstance */
    public static d a(Context context) {
        if (instance == null) instance = new d();
        return instance;
    }

    /** init(appId, appSecret, userId) */
    public void a(String appId, String appSecret, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    /** setMode */
    public void a(int mode) {
        this.mode = mode;
    }

    /** jumpToAd: the offer wall would open here */
    public void g() {
        Log.i("XWUtils", "offer wall of " + appId + " for user " + userId + ", mode " + mode);
    }
}
