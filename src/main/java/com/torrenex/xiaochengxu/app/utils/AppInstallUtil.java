/*
 * Static helpers that read facts from the running device: the clipboard text, the device id, this
 * app's version name, and whether another package is installed. None of them keeps any state, and
 * every call goes back to the system services.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.torrenex.library.utils.ClipboardUtils;

public class AppInstallUtil {

    /**
     * The invite key that the invite page left on the clipboard before the app was installed; ""
     * when there is none.
     */
    public static String getUserKey(Context context) {
        // Trimming removes surrounding whitespace, such as a trailing newline, so a copied key
        // compares equal to the stored one.
        return ClipboardUtils.getText(context).toString().trim();
    }

    /** The device's id (ANDROID_ID), sent with uploaded screenshots. */
    public static String getDeviceId(Context context) {
        // Read through the content resolver on each call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" instead of throwing when the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Looks the package up with flags 0, so an absent package shows up as NameNotFoundException,
     * which is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
