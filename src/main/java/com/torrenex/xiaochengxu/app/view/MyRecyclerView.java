/*
 * Asks the listener for more data whenever a downward scroll lands at the bottom of the list.
 * There is no loading flag here, so the receiver has to ignore repeat calls.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for the next page when a scroll down reaches the end of the list.
 */
public class MyRecyclerView extends RecyclerView {
    private LoadingData loadingData;

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor, so it is active before any listener is set.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false at
                // the bottom. Every such scroll event fires onLoadMore again, not just the first
                // one.
                if (dy > 0 && loadingData != null && !canScrollVertically(1)) {
                    loadingData.onLoadMore();
                }
            }
        });
    }

    /**
     * Passing null turns the load-more calls off.
     */
    public void setLoadingData(LoadingData loadingData) {
        this.loadingData = loadingData;
    }

    public interface LoadingData {
        void onLoadMore();
    }
}
