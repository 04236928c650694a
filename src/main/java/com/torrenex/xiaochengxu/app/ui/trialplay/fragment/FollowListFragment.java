/*
 * Lists follow-up task entries in a pull-to-refresh list that loads more pages as the user
 * scrolls. Resume (when a user is stored), pull-down and the retry panel reset page to 1 and load
 * with the spinner on; load-more bumps page and loads without it. Each load needs READ_PHONE_STATE
 * and a connection before AdsListPresenter.loadNextAds is called, and results return through
 * pageCallback. The spinner's state is the shared signal: while it spins, a result replaces the
 * list, otherwise it is appended.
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
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsPageView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.MyRecyclerView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;
import com.torrenex.xiaochengxu.app.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FollowListFragment extends BaseFragment {
	private View rootView;

	private VerticalSwipeRefreshLayout swipeRefreshLayout;
	private MyRecyclerView recyclerView;
	private LinearLayout noNetworkLayout;
	private AdsAdapter adapter;

	private AdsListPresenter presenter;
	/**
	 * The 1-based page the next request asks for; only onResume and the three listeners change it.
	 */
	private int page = 1;
	/**
	 * Owned here and handed to the adapter; emptied by a page-1 result and grown by later pages.
	 */
	private List<AdsInfo> adsList = new ArrayList<>();
	/**
	 * Copy of the last loadAds argument; showAds reads it to hold back the bottom-reached toast
	 * for loads started by onResume.
	 */
	private boolean fromResume;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_followlist_layout, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a stored user no load runs on resume, and the list keeps its last content.
		if (PrefsHelper.getUser() != null) {
			page = 1;
			loadAds(true, true);
		}
	}

	private void initViews() {
		swipeRefreshLayout = rootView.findViewById(R.id.task_vertical_swiperefresh);
		recyclerView = rootView.findViewById(R.id.task_my_recycleview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));
		adapter = new AdsAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		noNetworkLayout = rootView.findViewById(R.id.no_network_layout);
		noNetworkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				// Retry and refresh turn the spinner on, so showAds treats the result as page
				// 1 and replaces the list.
				loadAds(false, true);
			}
		});

		presenter = new AdsListPresenter(getActivity());
		presenter.setAdsView(pageCallback);
		recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
			@Override
			public void onLoadMore() {
				// Skipped while the spinner runs, so page is not bumped during a page-1 reload.
				// After pages 1 and 2, scrolling down asks for page 3 and its rows are appended.
				if (!swipeRefreshLayout.isRefreshing()) {
					page++;
					loadAds(false, false);
				}
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadAds(false, true);
			}
		});
	}

	private void loadAds(boolean fromResume, boolean showRefreshing) {
		this.fromResume = fromResume;
		// Without READ_PHONE_STATE the spinner stops and nothing is requested; fromResume has
		// still been updated above.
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

	AdsPageView pageCallback = new AdsPageView() {
		@Override
		public void showAds(final List<AdsInfo> adsInfos, final boolean scroll) {
			// The result can arrive after the fragment has left its activity; it then does
			// nothing.
			if (getActivity() == null) return;
			// The views below are changed inside runOnUiThread, which runs the block at once when
			// already on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noNetworkLayout.setVisibility(View.GONE);
					swipeRefreshLayout.setVisibility(View.VISIBLE);

					if (adsInfos == null || adsInfos.size() <= 0) {
						// The toast needs both scroll set and a load not started by onResume.
						if (!fromResume && scroll) {
							ToolToast.showShort("滑动到底了");
						}
						// An empty first page empties the list.
						if (swipeRefreshLayout.isRefreshing()) {
							adsList.clear();
							adapter.notifyDataSetChanged();
						}
					} else {
						// With 20 rows shown, a refresh returning 10 leaves 10, while a load-more
						// returning 10 gives 30.
						if (swipeRefreshLayout.isRefreshing()) {
							adsList.clear();
						}
						adsList.addAll(adsInfos);
						adapter.setAds(adsList);
						adapter.notifyDataSetChanged();
					}

					// The spinner stops last because the checks above read it to tell a page-1
					// result from a later page.
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		}

		@Override
		public void showLoadFailed() {
			if (getActivity() == null) return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any failure hides the list and shows the retry panel, which reloads page 1
					// when tapped.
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
		presenter.loadNextAds(page);
	}
}
