/*
 * Runs a resend countdown on a button with CountDownTimer, then restores its original text and
 * enabled state when time is up.
 */
package com.torrenex.library.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class Tool {

    /**
     * Counts the send-code button down from seconds: it stays disabled and shows the seconds left,
     * then gets its text back and can be tapped again.
     */
    public static void sendCode(Context context, final TextView button, int seconds) {
        // Saved before the text is replaced, so onFinish can put it back.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        button.setText(seconds + "秒后重发");
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the remaining time up, so 59,990 ms shows 60 rather than 59
                // and the display never skips a second.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
