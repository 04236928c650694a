/*
 * Wires the row of tabs and a ViewPager to each other by position: tapping child i shows page i,
 * and any page change, by tap or by swipe, marks child i as selected. init must run once the pager
 * is ready; it also syncs the highlight with the current page.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torrenex.xiaochengxu.R;

/**
 * Bottom tab bar of MainActivity: 0 首页, 1 试玩, 2 赚钱, 3 我的. A tap switches the pager page, a
 * page change selects the matching tab.
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.common_bottom_bar_bg);
        // Attaches the tab layout to this view, so its children are what init and select walk
        // over.
        inflate(context, R.layout.view_bottom_bar, this);
    }

    /**
     * Tab order must match page order, because the child index is used directly as the page index.
     */
    public void init(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No smooth scroll, so the switch is immediate; the page listener then updates
                    // the tabs.
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        // Swipes go through this listener too, so the tabs follow the pager either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Without this the highlight would stay unset until the first page change.
        select(viewPager.getCurrentItem());
    }

    /**
     * Exactly one child is selected when position is in range; out of range, none are.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
