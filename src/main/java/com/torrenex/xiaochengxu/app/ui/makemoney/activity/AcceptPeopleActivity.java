/*
 * Shows the current user's apprentice records as a paged list that can be refreshed from the top
 * or extended from the bottom. onCreate builds the list and the presenter, wires the loading
 * listener and then fetches the first page. Every fetch goes through loadData to the presenter,
 * which has detailCallback as its view. The shared flags isRefreshing and isLoadingMore are set
 * before each fetch and tell showDetail whether to append to apprentices or replace it. A
 * load-more that does not go through hands its page number back.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.ApprenticeDetailInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.adapter.AcceptPeopleAdapter;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.ApprenticeDetailPresenter;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ApprenticeDetailView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AcceptPeopleActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private AcceptPeopleAdapter adapter;
    private ApprenticeDetailPresenter presenter;

    private ApprenticeDetailInfo detailInfo;
    /**
     * The adapter holds this same list object, so it is only ever changed in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<ApprenticeDetailInfo.ResultBean> apprentices = new ArrayList<>();
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * One-based number of the page loadData asks for next; pageSize is the fixed number of rows
     * per request.
     */
    private int page = 1;
    private int pageSize = 20;

    ApprenticeDetailView detailCallback = new ApprenticeDetailView() {

        @Override
        public void showDetail(ApprenticeDetailInfo detail) {
            // Kept so the load-more path can compare page against
            // detailInfo.getPage().getTotalPage() before fetching.
            detailInfo = detail;
            //上拉加载更多
            if (!isRefreshing && isLoadingMore) {
                apprentices.addAll(detail.getResult());
            } else if (isRefreshing && !isLoadingMore) {
                //下拉刷新
                if (apprentices != null) {
                    apprentices.clear();
                }
                apprentices.addAll(detail.getResult());
            } else {
                //首次加载
                apprentices.addAll(detail.getResult());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadFailed() {
            // A failed load-more gives its page back, so the next one asks for it again.
            if (isLoadingMore) {
                page--;
            }
            ToolToast.showShort(ResourceUtils.getString(R.string.accept_people_data_error));
        }

        @Override
        public void hideLoading() {
            recyclerView.e();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(HyApplication.getContext().getString(R.string.accept_people_detail));
        initViews();
        initListeners();
        // The first fetch runs with page 1 and both flags false, so showDetail takes its last
        // branch.
        loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_accept_people;
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {
                // Both listener callbacks put their work off by 1000 ms on a Handler created here,
                // tied to the thread running the callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Going back to page 1 with isRefreshing set makes showDetail clear the
                        // old rows before adding the new result.
                        page = 1;
                        isRefreshing = true;
                        isLoadingMore = false;
                        loadData();
                    }
                }, 1000);

            }

            @Override
            public void b() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page ++;
                        isRefreshing = false;
                        isLoadingMore  = true;
                        // Example: with totalPage 3 and page 3 already shown, the increment gives
                        // 4, which is more than 3. Page drops back to 3 and no fetch is made. The
                        // same happens while no detail has arrived yet.
                        if (detailInfo != null && detailInfo.getPage() != null &&
                                page <= detailInfo.getPage().getTotalPage()) {
                            loadData();
                        } else {
                            page--;
                            recyclerView.setNoMore(true);
                        }

                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns without a request when there is no network or no stored user. The offline case also
     * undoes a load-more's increment, so the next attempt asks for the same page.
     */
    private void loadData() {
        if (!NetworkUtil.isConnected()) {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            if (isLoadingMore) {
                page--;
            }
            recyclerView.e();
            return;
        }
        if (PrefsHelper.getUser() == null) {
            recyclerView.e();
            return;
        }
        // The user's uid, turned into a String by concatenation, is sent as both id arguments.
        presenter.loadApprenticeDetail(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "",
                PrefsHelper.getUser().getUid() + "", page, pageSize);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_accept_people);
        // The adapter gets the apprentices list itself, which is why showDetail only needs
        // notifyDataSetChanged.
        adapter = new AcceptPeopleAdapter(this, apprentices);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.getDefaultRefreshHeaderView();
        recyclerView.setAdapter(adapter);
        recyclerView.a("", "没有更多数据了");
        recyclerView.c();

        // The presenter is created here and given detailCallback before onCreate calls loadData,
        // so the first result has somewhere to go.
        presenter = new ApprenticeDetailPresenter(this, Injection.provideHomeRepository());
        presenter.setView(detailCallback);
    }
}
