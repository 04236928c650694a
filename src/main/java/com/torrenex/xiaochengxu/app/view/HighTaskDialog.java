/*
 * Shows the dialog_high_task layout in a dialog styled with DialogTheme; its OK button dismisses
 * it. Call builder() before show().
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torrenex.xiaochengxu.R;

/**
 * Tells the user the high task (高额任务) is open; 知道了 closes it.
 */
public class HighTaskDialog {

    private Context context;
    private Dialog dialog;

    public HighTaskDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates a new dialog on every call and wires the button to close that dialog.
     */
    public HighTaskDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_high_task, null);
        // The theme is passed in the constructor so it applies before the content view is set.
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        view.findViewById(R.id.btn_high_task_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no result is reported to the caller.
                dialog.dismiss();
            }
        });
        return this;
    }

    public HighTaskDialog show() {
        dialog.show();
        return this;
    }
}
