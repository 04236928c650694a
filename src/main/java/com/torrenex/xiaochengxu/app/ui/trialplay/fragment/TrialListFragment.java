/*
 * Shows the trial tasks as a paged pull-to-refresh list. Resume (when a user is stored), pull-down
 * and the retry panel reset page to 1 and call loadAds with the spinner on. After the permission
 * and connection checks, loadAds asks AdsListPresenter.loadZyAds for that page, while scrolling to
 * the end asks loadAdsPage for the next one. Every result arrives at callback.showAdsPage, which
 * also hands back the page to use next. A running spinner means the result replaces the list; a
 * stopped one means it is appended.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.AdsInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.AdsAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.presenter.AdsListPresenter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsListCallback;
import com.torrenex.xiaochengxu.app.utils.CustomLinearLayoutManager;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.MyRecyclerView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;
import com.torrenex.xiaochengxu.app.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrialListFragment extends BaseFragment {
    private View rootView;

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private MyRecyclerView recyclerView;
    private LinearLayout noNetworkLayout;
    private AdsAdapter adapter;

    private AdsListPresenter presenter;
    /**
     * Pages start at 1. Resume, retry and refresh reset it to 1, and showAdsPage overwrites it
     * with the presenter's nextPage.
     */
    private int page = 1;
    /**
     * The rows the adapter shows; a non-empty result while refreshing clears it first, and any
     * other non-empty result is added after it.
     */
    private List<AdsInfo> adsList = new ArrayList<>();
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_triallist_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume with a stored user reloads page 1 with the spinner, so returning to the tab
        // refreshes it.
        if (PrefsHelper.getUser() != null) {
            page = 1;
            loadAds(true);
        }
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.task_vertical_swiperefresh);
        recyclerView = rootView.findViewById(R.id.task_my_recycleview);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        adapter = new AdsAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        noNetworkLayout = rootView.findViewById(R.id.no_network_layout);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadAds(true);
            }
        });

        presenter = new AdsListPresenter(getActivity());
        presenter.setListView(callback);
        recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh runs. Load-more calls loadAdsPage directly with a new
                // empty list, not loadAds, so neither the permission nor the connection check
                // runs, and with the spinner off the result is appended.
                if (!swipeRefreshLayout.isRefreshing()) {
                    page++;
                    presenter.loadAdsPage(page, new ArrayList<AdsInfo>());
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadAds(true);
            }
        });
    }

    private void loadAds(boolean showRefreshing) {
        // Without READ_PHONE_STATE, the spinner is stopped and no request is made.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (showRefreshing){
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
            requestPage();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    AdsListCallback callback = new AdsListCallback() {
        @Override
        public void showAdsPage(final int nextPage, final List<AdsInfo> ads, final boolean scroll) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noNetworkLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                    // The presenter's nextPage replaces the local count first, even for an empty
                    // result: if load-more asked for 3 and 5 comes back, the next scroll asks for
                    // 6.
                    page = nextPage;
                    // An empty result never clears the rows, even during a refresh, so old rows
                    // stay when page 1 comes back empty.
                    if (ads == null || ads.size() <= 0) {
                        // The toast depends only on scroll here; loads started by resume are not
                        // excluded.
                        if (scroll) {
                            ToolToast.showShort("滑动到底了");
                        }
                    } else {
                        // Spinner on means a resume, retry or pull-down, so the old rows go;
                        // spinner off means load-more, so the new rows follow them.
                        if (swipeRefreshLayout.isRefreshing()) {
                            adsList.clear();
                        }
                        adsList.addAll(ads);
                        adapter.setAds(adsList);
                        adapter.notifyDataSetChanged();
                    }

                    // Stopped only after the replace-or-append choice above, which reads the same
                    // state.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        @Override
        public void showLoadFailed() {
            // With no activity left there is nothing to update, so the failure is dropped.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failure swaps the list for the retry panel; tapping it reloads page 1.
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    private void requestPage() {
        // Offline, the spinner stops, a toast explains and the retry panel replaces the list; no
        // request is made.
        if (!NetworkUtil.isConnected()) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            noNetworkLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        presenter.loadZyAds(page);
    }
}
