/*
 * Wraps a Dialog in the DialogTheme style that shows the dialog_wechar layout, whose OK button
 * only dismisses it. builder() must run before show(), because show() uses the dialog that
 * builder() creates.
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torrenex.xiaochengxu.R;

/**
 * Tells the user the share task is done by sharing to WeChat; 知道了 closes it.
 */
public class WecharDialog {

    private Context context;
    private Dialog dialog;

    public WecharDialog(Context context) {
        this.context = context;
    }

    public WecharDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wechar, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        // Each builder() call makes a new Dialog, and the listener dismisses whichever one the
        // field holds at click time.
        view.findViewById(R.id.btn_wechar_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public WecharDialog show() {
        dialog.show();
        return this;
    }
}
