/*
 * Reports whether an active network is connected. It takes its Context from MWApplication, so it
 * needs MWApplication.onCreate to have run first.
 */
package com.torrenex.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrenex.library.MWApplication;

public class NetworkUtil {

    /**
     * True while the device has a connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MWApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
