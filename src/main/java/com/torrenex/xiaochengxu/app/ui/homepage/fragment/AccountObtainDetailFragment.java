/*
 * Shows a paged, pull-to-refresh list of MakeMoneyDetailInfo rows for the logged-in user. The list
 * widget's two loading callbacks set page and the isRefreshing/isLoadingMore pair, then call
 * loadData after a one-second delay. HomeDetailPresenter answers through callback, whose onSuccess
 * reads that pair to append, replace or stop paging. dataList is shared with the adapter, so
 * changes show after notifyDataSetChanged.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.homepage.adapter.MakeMoneyAdapter;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.MakeMoneyDetailView;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.HomeDetailPresenter;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AccountObtainDetailFragment  extends BaseFragment {

    /**
     * Cached on first inflate, so a later onCreateView returns the same view and keeps the list,
     * page and data instead of reloading.
     */
    private View rootView;
    private XRecyclerView recyclerView;
    private MakeMoneyAdapter adapter;

    private HomeDetailPresenter presenter;
    private final String TAG = AccountObtainDetailFragment.class.getSimpleName();
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on refresh and is raised
     * by one per load-more, and each request asks for pageSize rows.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private List<MakeMoneyDetailInfo.ResultBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to its old container. Android throws
        // IllegalStateException when a view that has a parent is added again, so it is detached
        // first and returned without re-running setup.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
            return rootView;
        }

        View view = rootView = inflater.inflate(R.layout.fragment_account_obtail_detail,container,false);
        initViews(view);
        initListener();
        loadData();
        return view;
    }

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv_account_obtain_detail);
        // The adapter keeps dataList itself, so onSuccess edits that list in place instead of
        // handing the adapter a new one.
        adapter = new MakeMoneyAdapter(getActivity(),dataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setAdapter(adapter);
        recyclerView.c();

        presenter = new HomeDetailPresenter(getActivity(), Injection.provideHomeRepository());
        presenter.setMakeMoneyView(callback);
    }

    private void initListener(){
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {
                // The flags and page are set inside the delayed run, so they change together with
                // the request they drive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingMore = false;
                        isRefreshing = true;
                        page = 1;
                        loadData();
                    }
                },1000);
            }

            @Override
            public void b() {
                // Unlike the refresh path, page is raised at once, before the one-second delay;
                // the delayed request uses whatever page holds by then.
                isLoadingMore = true;
                isRefreshing = false;
                page++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                },1000);
            }
        });
    }

    private void loadData(){
        // Without a stored user nothing is sent; with no connection only a toast is shown. In both
        // cases page and the flags keep their values.
        if(PrefsHelper.getUser() == null)return;
        if(NetworkUtil.isConnected()){
            presenter.loadMakeMoneyDetail(PrefsHelper.getToken(), ""+PrefsHelper.getUser().getUid(),page,pageSize);
        } else {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
        }
    }

    MakeMoneyDetailView callback = new MakeMoneyDetailView() {
        @Override
        public void onSuccess(MakeMoneyDetailInfo info) {
            // Both flags start false, so the first load from onCreateView lands in the last
            // branch. Example: page 1 is appended; a load-more sets page 2 and appends its rows;
            // an empty or null page 2 marks no more and returns without notifying; a refresh
            // resets page to 1, clears dataList and adds the fresh rows.
            if(!isRefreshing &&isLoadingMore){
                //加载更多
                if(info.getResult() == null || info.getResult().size() <= 0){
                    recyclerView.setNoMore(true);
                    return;
                }
                dataList.addAll(info.getResult());
            } else if(isRefreshing && !isLoadingMore){
                //下拉刷新
                if(dataList != null){
                    dataList.clear();
                }
                dataList.addAll(info.getResult());
            } else {
                dataList.addAll(info.getResult());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEmpty() {
            ToolToast.showShort(ResourceUtils.getString(R.string.account_obtain_data_error));
        }

        @Override
        public void onFinish() {
            recyclerView.b();
            recyclerView.e();
        }
    };


}
