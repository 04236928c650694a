/*
 * ImageView subclass with only the XML constructor; it adds no behaviour of its own.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
