/*
 * Wraps a real PagerAdapter in a loop adapter of count × LOOPS positions and maps each position
 * back with getRealPosition. The pager starts in the middle so it can be swiped both ways. An
 * optional runnable advances one page every 3000 ms; it stops on detach and restarts on attach if
 * looping was on.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner pager that loops: the given adapter's pages repeat many times over, each loop position maps to its real
 * page (position % real count), and setLooperPic(true) turns to the next page every few seconds.
 */
public class RectLoopViewPager extends ViewPager {

    /**
     * With 3 real pages this gives 300 positions and a start at 150, whose real page is 150 % 3 =
     * 0.
     */
    private static final int LOOPS = 100;
    private PagerAdapter realAdapter;
    private boolean looping;
    /**
     * Schedules itself again, so one post keeps paging until removeCallbacks is called.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            // Re-posted after the move, so the gap is measured from each page turn.
            postDelayed(this, 3000);
        }
    };

    public RectLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Kept for getRealCount and getRealPosition.
        realAdapter = adapter;
        final PagerAdapter loopAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Zero or one real page is not multiplied, so a single page does not loop.
                return adapter.getCount() > 1 ? adapter.getCount() * LOOPS : adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Loop positions map to real ones, so the real adapter only ever sees indexes
                // 0..count-1.
                return adapter.instantiateItem(container, getRealPosition(position));
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, getRealPosition(position), object);
            }
        };
        // Forwards changes in the real adapter so the loop count is recomputed. The observer is
        // never unregistered, so each setAdapter call adds another one.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loopAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(loopAdapter);
        // Jumps without animation to the start of loop LOOPS / 2 = 50, which is real page 0.
        setCurrentItem(adapter.getCount() > 1 ? adapter.getCount() * (LOOPS / 2) : 0, false);
    }

    public int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    public int getRealPosition(int position) {
        // The zero check avoids dividing by zero before an adapter is set or when it is empty.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    public void setLooperPic(boolean looperPic) {
        looping = looperPic;
        // Removes any pending post first, so repeated calls never stack runnables.
        removeCallbacks(nextPage);
        if (looping) postDelayed(nextPage, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops paging while off screen, so a detached pager does not keep itself busy.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts paging with the last requested setting and a fresh 3000 ms delay.
        setLooperPic(looping);
    }
}
