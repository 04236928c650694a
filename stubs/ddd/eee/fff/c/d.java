/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): the offers manager: user id and options. */
package ddd.eee.fff.c;

import android.content.Context;

public class d {
    private static d instance;
    private String userId;
    private boolean enabled;

    public static synchronized d a(Context context) {
        if (instance == null) instance = new d();
        return instance;
    }

    public void a(String userId) {
        this.userId = userId;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
