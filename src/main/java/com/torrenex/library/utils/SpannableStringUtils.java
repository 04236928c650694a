/*
 * Wraps a string in a SpannableString that applies one text appearance to all of it.
 */
package com.torrenex.library.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

public class SpannableStringUtils {

    public static SpannableString format(Context context, String string, int color) {
        SpannableString ss = new SpannableString(string);
        int length = string.length();
        TextAppearanceSpan redSpan = new TextAppearanceSpan(context, color);
        // The span covers index 0 up to the string's length, so the whole text is styled.
        ss.setSpan(redSpan, 0, length, 0);
        return ss;
    }

}
