/*
 * Keeps at most one static progress dialog. show replaces any earlier dialog, and dismiss closes
 * it and drops the reference.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, shown over the given screen until dismiss().
 */
public class LoadingDialogUtils {

    /**
     * Static, so the dialog and its context stay referenced until dismiss runs.
     */
    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        // Closes the previous dialog first so two can never stack.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Back and outside taps cannot close it; only dismiss() can.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale dialog is never reused.
        dialog = null;
    }
}
