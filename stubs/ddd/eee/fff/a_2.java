/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): SDK init with the app's id and secret. */
package ddd.eee.fff;

import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private String appId;

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    public void a(String appId, String appSecret, boolean testMode) {
        this.appId = appId;
    }
}
