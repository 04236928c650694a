/*
 * Shows a short toast through the application Context, so MWApplication.onCreate must have run
 * first.
 */
package com.torrenex.library.utils;

import android.widget.Toast;

import com.torrenex.library.MWApplication;

public class ToolToast {

    public static void showShort(String msg) {
        Toast.makeText(MWApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
