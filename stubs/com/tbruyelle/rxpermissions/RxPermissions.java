// Stand-in for RxPermissions 0.8 (not served): answers from the permissions the app holds now;
// the prompt is the user's part (a test grants them as the user would).
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * One value: true when every permission is granted.
     */
    public Observable<Boolean> c(String... permissions) {
        // Never prompts here; RxPermissions' request asks the user for any permission not yet
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
