/*
 * Receives a broadcast and only logs its packname and title string extras at error level. It
 * starts no work, and it stores nothing.
 */
package com.torrenex.xiaochengxu.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive", "onReceive " + intent.getStringExtra("packname"));
        Log.e("onReceive", "title " + intent.getStringExtra("title"));
    }
}
