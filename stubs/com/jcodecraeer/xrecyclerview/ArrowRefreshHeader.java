// Stand-in for XRecyclerView's refresh header (com.jcodecraeer:xrecyclerview, not served): the row above the list
// that grows while the list is pulled down and tells the refresh state, optionally with the last refresh time.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only text here; XRecyclerView's header also shows a turning arrow and a progress spinner.
 */
public class ArrowRefreshHeader extends TextView {

    private boolean timeVisible;
    private String lastTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshTimeVisible(boolean visible) {
        timeVisible = visible;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height, String state) {
        getLayoutParams().height = Math.max(height, 0);
        setText(timeVisible && lastTime != null ? state + "\n上次更新 " + lastTime : state);
        requestLayout();
    }

    void refreshed() {
        lastTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        setVisibleHeight(0, "");
    }
}
