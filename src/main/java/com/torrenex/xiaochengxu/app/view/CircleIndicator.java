/*
 * Draws one dot per real page of a RectLoopViewPager and highlights the dot for the current real
 * page. setViewPager builds the dots and hooks a page listener that maps loop positions back to
 * real pages through getRealPosition. Call it after the pager's adapter is set, or getRealCount is
 * 0 and no dots appear.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a RectLoopViewPager: one dot per real page, the current page's dot in orange.
 */
public class CircleIndicator extends LinearLayout {

    /**
     * Kept so that a second setViewPager call can remove the old listener instead of adding a
     * duplicate.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(final RectLoopViewPager pager) {
        // Rebuilds from scratch, so a changed page count needs another setViewPager call.
        removeAllViews();
        // 8dp converted to pixels; for example, a density of 2 gives 16 px dots.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getRealCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot's width on each side, so neighbouring dots sit a full dot apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        // Highlights the dot for the page already shown, such as the middle loop position that
        // RectLoopViewPager starts on.
        select(pager.getRealPosition(pager.getCurrentItem()));
        // Removes only from the pager passed now, which is enough when the same pager is bound
        // again.
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(pager.getRealPosition(position));
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    /**
     * Repaints every dot on each change: the matching index gets the first colour and the rest get
     * the second.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable per dot, so no dots share background state.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xffff6525 : 0xffdddddd);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == position);
        }
    }
}
