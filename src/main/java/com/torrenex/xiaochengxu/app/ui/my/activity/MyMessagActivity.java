/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. refreshData and
 * onRefresh start loading, and loadMessages checks the network and asks MessagePresenter for
 * currentPage. messageCallback appends the results to messages, which is handed to MessageAdapter.
 * currentPage and noMoreData are shared by the scroll listener, the refresh listener and the
 * callback; the callback moves the page back on error and marks the end when a load-more page
 * comes back empty.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.MyMessageInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.my.adapter.MessageAdapter;
import com.torrenex.xiaochengxu.app.ui.my.callback.MyMessageCallback;
import com.torrenex.xiaochengxu.app.ui.my.presenter.MessagePresenter;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.MyRecyclerView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;
import com.torrenex.xiaochengxu.app.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MyMessagActivity extends BaseActivity {

    private VerticalSwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private LinearLayout emptyLayout;
    private List<MyMessageInfo.Message> messages = new ArrayList<>();
    /**
     * One-based; raised before each load-more request and replaced by the page number the server
     * returns.
     */
    private int currentPage = 1;
    /**
     * Set when a load-more returns no rows; it blocks further load-more until a pull-to-refresh
     * clears it.
     */
    private boolean noMoreData;
    private MessagePresenter messagePresenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_message_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的消息");
        initViews();
        // This must run after initViews, which creates refreshLayout and
        // messagePresenter.
        refreshData();

    }

    /**
     * 界面相关设置
     */
    private void initViews() {

        refreshLayout = findViewById(R.id.message_vertical_swiperefresh);
        recyclerView = findViewById(R.id.message_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        messageAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);

        emptyLayout = findViewById(R.id.no_network_layout);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the offline placeholder retries without resetting currentPage or the
                // list.
                refreshData();
            }
        });


        //Recycleview 滑动到底部，加载更多。
        recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh is running or after the last page was reached.
                if (!refreshLayout.isRefreshing() && !noMoreData) {
                    // The page is advanced before the request. onError gives it back.
                    currentPage++;
                    loadMessages();
                }
            }
        });

        //刷新数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the page-1 result is not appended after the old rows.
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                currentPage = 1;
                noMoreData = false;
                loadMessages();
            }
        });

        messagePresenter = new MessagePresenter(this, messageCallback);
    }


    /**
     * 刷新页面数据
     */
    private void refreshData() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        loadMessages();

    }

    /**
     * 消息中心消息
     */
    private void loadMessages() {
        // When offline the list is swapped for the placeholder and no request is sent.
        if (!NetworkUtil.isConnected()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            ToolToast.showShort("请打开网络");
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Without a saved user no request is made.
            if (PrefsHelper.getUser() != null) {
                messagePresenter.loadMessages(PrefsHelper.getUser().getUid(), currentPage);

            }
        }
    }


    /**
     * 消息列表请求
     */
    MyMessageCallback messageCallback = new MyMessageCallback() {

        @Override
        public void onRequestFinish() {

            // The refresh spinner stops when the callback reports the end of the request.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(MyMessageInfo infoBean) {
            if (infoBean != null) {
                if (infoBean.getResult() != null && infoBean.getResult().size() > 0) {
                    // The server's page number replaces the local one; for example a load-more
                    // from page 2 sets 3, and the reply confirms it.
                    currentPage = infoBean.getPage().getPage();
                    messages.addAll(infoBean.getResult());
                    // Passes the accumulated list, old and new rows together.
                    messageAdapter.setMessages(messages);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // An empty page while the spinner is still on, such as a first load with no
                    // messages, shows no toast and does not set noMoreData; only an empty
                    // load-more marks the end.
                    if (!refreshLayout.isRefreshing()) {
                        ToolToast.showShort("滑动到底了");
                        noMoreData = true;
                    }
                }
            }
        }

        @Override
        public void onError(String msg) {
            // Undoes the increment from onLoadMore; for example a failed request for page 4 sets
            // it back to 3, while page 1 stays 1.
            if (currentPage > 1) {
                currentPage--;
            }
            ToolToast.showShort("" + msg);
        }
    };

}
