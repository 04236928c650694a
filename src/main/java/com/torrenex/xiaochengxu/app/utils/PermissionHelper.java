/*
 * Hands the given permission names to RxPermissions' c, obtained with the application context, and
 * passes each Boolean it emits to the caller's PermissionCallback, showing a long toast first when
 * that Boolean is false.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.widget.Toast;

import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;

public class PermissionHelper {

    public static void requestPermissions(final PermissionCallback callback, String... permissions) {
        RxPermissions.getInstance(HyApplication.getContext()).c(permissions).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                if (!result) {
                    Toast.makeText(HyApplication.getContext(), "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_LONG).show();
                }
                // The callback runs for both outcomes, after the toast on false, so the caller
                // must check the flag itself.
                callback.onResult(result);
            }
        });

    }

    public interface PermissionCallback {
        void onResult(Boolean result);
    }

}
