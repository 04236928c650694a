/*
 * Home screen that shows the user's balance and a second amount from one today-money reply, a
 * looping banner, and entry points to other screens. refreshData, run from onCreateView, asks
 * HomeTaskPresenter for the high-task state, the banner ads and the today-money detail; the
 * replies come back through three callback fields registered in initViews. highTaskUnlocked is the
 * state those replies share: highTaskCallback sets it and pushes it to any existing banner
 * adapter, bannerCallback passes it to each new adapter, and onClick reads it to gate the
 * high-task screen. The banner therefore ends up with the latest value whichever reply comes
 * first.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.denail.webviewlibrary.WebViewUtilActivity;
import com.torrenex.library.utils.ErrCode;
import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.BrannerInfo;
import com.torrenex.xiaochengxu.app.entity.TodayMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.AccountDetailActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.ApplicationEmbodimentActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.HighTaskActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.MakeMoneyActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PlatFormTaskActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.StartMakeMoneyActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.adapter.BannerPagerAdapter;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BannerView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BaseResponseListener;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.TodayMoneyDetailView;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.HomeTaskPresenter;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.CircleIndicator;
import com.torrenex.xiaochengxu.app.view.HighTaskDialog;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.RatioImageView;
import com.torrenex.xiaochengxu.app.view.RectLoopViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout accountBalanceLayout,acceptMoneyLayout;
    private RatioImageView startMakeMoneyImage,makeMoneyAcceptImage,applyMoneyImage;
    private LinearLayout platGrowthLayout,highTaskLayout;
    private TextView homeMoneyText,acceptMoneyText;

    private HomeTaskPresenter presenter;
    private List<BrannerInfo.ResultBean> bannerList = new ArrayList<>();
    private BannerPagerAdapter bannerAdapter;
    private RectLoopViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    /**
     * Starts false and changes only in highTaskCallback. Until a reply with XOK arrives, the
     * high-task entry shows a toast instead of opening.
     */
    private boolean highTaskUnlocked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the detail fragments, the view is inflated fresh on each call, so the views, the
        // presenter and the first refreshData are all redone each time.
        View view = inflater.inflate(R.layout.fragment_home_page_layout,container,false);
        initViews(view);
        initListener();
        refreshData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(PrefsHelper.getUser() == null)return;
            if(presenter != null){
                presenter.loadTodayMoneyDetail(PrefsHelper.getToken(),""+PrefsHelper.getUser().getUid());
            }
        }
    }

    /**
     * Public so it can be called again from outside. It needs a stored user and, without a
     * connection, only shows a toast. The three requests go out in this order, but the callbacks
     * do not depend on the replies arriving in it.
     */
    public void refreshData(){
        if(PrefsHelper.getUser() == null)return;
        if(NetworkUtil.isConnected()){
            presenter.loadHighTaskState();
            presenter.loadAdvertisement();
            presenter.loadTodayMoneyDetail(PrefsHelper.getToken(),""+PrefsHelper.getUser().getUid());
        } else {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
        }
    }

    private void initListener(){
        accountBalanceLayout.setOnClickListener(this);
        acceptMoneyLayout.setOnClickListener(this);
        startMakeMoneyImage.setOnClickListener(this);
        makeMoneyAcceptImage.setOnClickListener(this);
        applyMoneyImage.setOnClickListener(this);
        platGrowthLayout.setOnClickListener(this);
        highTaskLayout.setOnClickListener(this);
    }

    private void initViews(View view){

        view.findViewById(R.id.btn_hb).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                WebViewUtilActivity.a(getActivity(), "1751", "");
            }
        });

        accountBalanceLayout = view.findViewById(R.id.rl_home_account_balance);
        acceptMoneyLayout = view.findViewById(R.id.rl_home_accept_money);
        startMakeMoneyImage = view.findViewById(R.id.img_start_make_money);
        makeMoneyAcceptImage = view.findViewById(R.id.img_make_money_accept_one);
        applyMoneyImage = view.findViewById(R.id.img_apply_for_money);
        platGrowthLayout = view.findViewById(R.id.ll_plat_growth);
        highTaskLayout = view.findViewById(R.id.ll_high_task);
        homeMoneyText = view.findViewById(R.id.tv_home_money);
        acceptMoneyText = view.findViewById(R.id.tv_accept_money);

        bannerPager = view.findViewById(R.id.lp_live_head);
        bannerIndicator = view.findViewById(R.id.ci_live_head);

        // The three callbacks are field initializers, so they already exist when handed to the
        // presenter.
        presenter = new HomeTaskPresenter(getActivity(), Injection.provideHomeRepository());
        presenter.setViews(bannerCallback,balanceCallback,highTaskCallback);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.rl_home_account_balance:
                intent = new Intent(getActivity(), AccountDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_home_accept_money:

                break;
            case R.id.img_start_make_money:
                intent = new Intent(getActivity(), StartMakeMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.img_make_money_accept_one:
                intent = new Intent(getActivity(), MakeMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.img_apply_for_money:
                intent = new Intent(getActivity(), ApplicationEmbodimentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_plat_growth:
                //平台任务
                intent = new Intent(getActivity(), PlatFormTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_high_task:
                //高级任务
                if(highTaskUnlocked){
                    startActivity(new Intent(getActivity(), HighTaskActivity.class));
                } else {
                    ToolToast.showShort("敬请期待");
                }
                break;
        }
    }

    BannerView bannerCallback = new BannerView() {
        @Override
        public void onSuccess(BrannerInfo info) {
            // bannerList is the same list object passed to each adapter, so it is cleared and
            // refilled in place rather than replaced.
            if(bannerList != null){
                bannerList.clear();
            }

            bannerList.addAll(info.getResult());

            // Each reply builds a new adapter, which is why the indicator is re-bound to the
            // pager. The adapter receives highTaskUnlocked as it stands when this reply arrives;
            // highTaskCallback passes a later change on.
            bannerAdapter = new BannerPagerAdapter(getActivity() ,bannerList,highTaskUnlocked);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setLooperPic(true);
            bannerIndicator.setViewPager(bannerPager);
            bannerAdapter.notifyDataSetChanged();
        }

        // An empty reply leaves the current banner list and adapter as they were.
        @Override
        public void onEmpty() {
        }

        @Override
        public void onError(String msg) {
            ToolToast.showShort(ResourceUtils.getString(R.string.ad_data_error));
        }
    };

    TodayMoneyDetailView balanceCallback = new TodayMoneyDetailView() {
        @Override
        public void onSuccess(TodayMoneyDetailInfo info) {
            // Each amount is set only when every link to it is non-null, so a missing part leaves
            // that TextView showing its previous text. "%.2f" rounds to two decimals in the
            // default locale, e.g. 3.456 becomes "3.46".
            if(info != null && info.getResult() != null){
                if(info.getResult().getUserAmount() != null){
                    homeMoneyText.setText(String.format("%.2f",info.getResult().getUserAmount().getAmount()));
                }
            }
            if(info != null && info.getResult() != null){
                if(info.getResult().getUserTasked() != null){
                    acceptMoneyText.setText(String.format("%.2f",info.getResult().getUserTasked().getAward()));
                }
            }
        }

        @Override
        public void onError(String msg) {
            // On error both texts keep their last values; only a toast is shown.
            ToolToast.showShort(ResourceUtils.getString(R.string.account_balance_data_error));
        }

        @Override
        public void onEmpty() {
        }
    };

    BaseResponseListener highTaskCallback = new BaseResponseListener() {
        @Override
        public void onSuccess(BaseResponse response) {
            // Any code other than ErrCode.XOK locks the high-task entry again. A HighTaskDialog
            // opens on every XOK reply, so each refreshData that gets XOK shows it again.
            if(response.getCode() == ErrCode.XOK){
                highTaskUnlocked = true;
                new HighTaskDialog(getActivity()).builder().show();
            } else {
                highTaskUnlocked = false;
            }
            // If no banner reply has arrived yet, bannerAdapter is null and the flag is only
            // stored; the next bannerCallback reply reads it when it builds its adapter.
            if(bannerAdapter != null) bannerAdapter.setHighTaskEnabled(highTaskUnlocked);
        }

        @Override
        public void onError(String msg) {
            // The reply's message is shown as it is, and highTaskUnlocked keeps its previous
            // value.
            ToolToast.showShort(msg);
        }
    };
}
