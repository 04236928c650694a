/*
 * LinearLayoutManager subclass that passes orientation and reverseLayout straight to the parent
 * and adds no behaviour.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
