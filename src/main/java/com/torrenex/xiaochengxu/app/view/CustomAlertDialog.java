/*
 * Builds a no-title Dialog from a custom layout and fills it through chained setters. builder()
 * must be called first, because every setter uses the views and dialog it creates. The negative
 * button's visibility is decided only in show(), from whether a negative button was set and
 * whether it was hidden.
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;

/**
 * Alert with a title, a message and up to two buttons; a button click runs its listener and
 * dismisses the dialog. setNegativeButtonVisible(false) hides the negative button.
 */
public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView msgText;
    private Button negButton;
    private Button posButton;
    /**
     * Set by setNegativeButton; the negative button stays hidden unless it has text and a
     * listener.
     */
    private boolean showNeg = false;
    /**
     * Defaults to true, so a set negative button shows unless this is turned off.
     */
    private boolean negVisible = true;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new layout and a new dialog, so any earlier setters are lost.
     */
    public CustomAlertDialog builder() {
        // Inflated without a parent; setContentView adds it to the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        titleText = view.findViewById(R.id.tv_alert_title);
        msgText = view.findViewById(R.id.tv_alert_msg);
        negButton = view.findViewById(R.id.btn_alert_neg);
        posButton = view.findViewById(R.id.btn_alert_pos);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Titles and messages only change the text views; nothing here hides an empty title.
     */
    public CustomAlertDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        msgText.setText(msg);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomAlertDialog setOutSideCancleable(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CustomAlertDialog setNegativeButtonVisible(boolean visible) {
        negVisible = visible;
        return this;
    }

    /**
     * Shown as soon as it is set, unlike the negative button, which waits for show().
     */
    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        posButton.setText(text);
        // Makes the button visible even if the layout hides it by default.
        posButton.setVisibility(View.VISIBLE);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                // The listener runs before dismiss, so it still sees the dialog open. A null
                // listener throws on click before the dialog closes.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Records that a negative button was asked for; show() makes it visible.
     */
    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNeg = true;
        negButton.setText(text);
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        // Shown only when both flags are true; for example, setNegativeButton followed by
        // setNegativeButtonVisible(false) leaves it GONE.
        negButton.setVisibility(showNeg && negVisible ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
