// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView that wraps its adapter with
// a refresh header and a load-more footer; pulling down at the top refreshes, stopping a scroll at the bottom loads
// more. Obfuscated members as the app calls them: a(String,String) footer texts, b() load-more done, c() start a
// refresh, e() refresh (and any load) done; LoadingListener.a() on refresh, b() on load more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = -10001, TYPE_FOOTER = -10002;
    private ArrowRefreshHeader header;
    private TextView footer;
    private String loadingText = "正在加载...", noMoreText = "没有更多了";
    private LoadingListener listener;
    private boolean refreshing, loadingMore, noMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ArrowRefreshHeader(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    public interface LoadingListener {
        void a();

        void b();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub, so the style is ignored; XRecyclerView sets the load-more footer's
     * spinner animation from it, while the footer here is plain text.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Likewise ignored here; XRecyclerView picks the refresh header's spinner animation with it.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return header;
    }

    public void a(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
    }

    public void b() {
        loadingMore = false;
        showFooter();
    }

    public void c() {
        refreshing = true;
        noMore = false;
        header.setVisibleHeight(pullHeight(), "正在刷新...");
        if (listener != null) listener.a();
    }

    public void e() {
        refreshing = false;
        header.refreshed();
        b();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter();
    }

    private void showFooter() {
        footer.setText(noMore ? noMoreText : loadingText);
        footer.setVisibility(noMore || loadingMore ? VISIBLE : GONE);
    }

    private int pullHeight() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1 || e.getAction() == MotionEvent.ACTION_DOWN) lastY = e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            if (!refreshing && listener != null && header.getParent() != null && header.getTop() >= 0
                    && (dy > 0 || header.getVisibleHeight() > 0)) {
                int height = header.getVisibleHeight() + (int) (dy / 2);
                header.setVisibleHeight(height, height > pullHeight() ? "释放立即刷新" : "下拉刷新");
                return true;
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && header.getVisibleHeight() > pullHeight()) {
                c();
            } else if (!refreshing) {
                header.setVisibleHeight(0, "");
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && listener != null && !refreshing && !loadingMore && !noMore
                && getAdapter() != null && getAdapter().getItemCount() > 2 && !canScrollVertically(1)) {
            loadingMore = true;
            showFooter();
            listener.b();
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        final Adapter wrap = new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 2;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) return TYPE_HEADER;
                if (position == getItemCount() - 1) return TYPE_FOOTER;
                return adapter.getItemViewType(position - 1);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                    return new ViewHolder(viewType == TYPE_HEADER ? header : footer) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position > 0 && position < getItemCount() - 1) adapter.onBindViewHolder(holder, position - 1);
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrap.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                onChanged();
            }
        });
        super.setAdapter(wrap);
    }
}
