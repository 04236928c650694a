/*
 * Helpers that hide the soft keyboard when the user touches outside the focused input field.
 * isShouldHideInput decides from the focused view and the touch point, and hideKeyboard then
 * closes the keyboard for that view's window.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * True when the focused view is an input field and the touch lies outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // A null view or any view that is not an EditText gives false, so the keyboard is kept.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        // The field's top-left corner in window coordinates, compared with the event's own x and
        // y.
        v.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Points on the edges count as inside. Example: a field at (100, 200) sized 300x80 spans x
        // 100..400 and y 200..280, so a touch at (50, 250) gives true and one at (150, 250) gives
        // false.
        return x < location[0] || x > location[0] + v.getWidth()
                || y < location[1] || y > location[1] + v.getHeight();
    }

    /**
     * Hides the soft keyboard; true when it was showing.
     */
    public static boolean hideKeyboard(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened; the boolean is what the input method
        // manager returns.
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
