/* Stand-in for the zy ad SDK com.zy.phone (not served): SDK init with the app id and the user id. */
package com.zy.phone;

import android.content.Context;

public class SDKInit {
    private static String appId;
    private static String userId;

    public static void initAd(Context context, String appId, String userId) {
        SDKInit.appId = appId;
        SDKInit.userId = userId;
    }
}
