/*
 * Shows an account screen with three money figures in a header and two swipeable tabs below it.
 * onCreate first fills the fragment list, then binds views, which hands that list to the pager
 * adapter and creates the presenter, and then builds the tab indicator, which needs both the pager
 * and the titles. Every onResume asks the presenter for the balance. The answer comes back through
 * balanceCallback, which writes the figures with two decimals. The indicator and the pager are
 * bound together, so swiping and tapping a tab keep each other in step.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.adapter.FragmentListPagerAdapter;
import com.torrenex.xiaochengxu.app.ui.homepage.fragment.AccountObtainDetailFragment;
import com.torrenex.xiaochengxu.app.ui.homepage.fragment.AccountReflectDetailFragment;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.HomeDetailPresenter;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.AccountBalanceView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * Describe：收入明细
 */

public class AccountDetailActivity extends BaseActivity {

    /**
     * Resolved once, when the class loads, through the application context. Title i labels page i,
     * so this order must match the order of the fragments list: obtain first, reflect second.
     */
    private static final String[] tabTitles = {HyApplication.getContext().getString(R.string.account_obtain_detail),
            HyApplication.getContext().getString(R.string.account_reflect_detail)};
    /**
     * A fixed-size list view over tabTitles; its size is the navigator's tab count.
     */
    private List<String> tabTitleList = Arrays.asList(tabTitles);
    private MagicIndicator indicator;
    private ViewPager viewPager;

    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private AccountObtainDetailFragment obtainFragment;
    private AccountReflectDetailFragment reflectFragment;
    private TextView balanceText;
    private TextView totalText;
    private TextView cashText;
    private HomeDetailPresenter presenter;

    public AccountDetailActivity() {
        // The list is created here so it exists before bindViews passes it to the adapter;
        // initFragments fills it later.
        fragments = new ArrayList<>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(HyApplication.getContext().getString(R.string.account_detail));
        // The order matters: the adapter receives the fragments list in bindViews, and
        // initIndicator binds to the viewPager field that bindViews sets. bindViews also creates
        // the presenter that onResume uses.
        initFragments();
        bindViews();
        initIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the figures each time the screen returns to the foreground, for example after
        // a withdrawal screen closes.
        loadAccountBalance();
    }

    /**
     * Does nothing when no user is stored, and shows a no-network toast instead of requesting when
     * offline. The uid is turned into a string by concatenation.
     */
    private void loadAccountBalance() {
        if (PrefsHelper.getUser() != null) {
            if (NetworkUtil.isConnected()) {
                presenter.loadAccountBalance(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "");
            } else {
                ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            }
        }
    }

    private void bindViews() {
        indicator = findViewById(R.id.account_pager_indicator);
        viewPager = findViewById(R.id.vp_account_pager);
        // The adapter gets this same list instance, so list order decides page order.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        balanceText = findViewById(R.id.tv_account_balance);
        totalText = findViewById(R.id.tv_total_money);
        cashText = findViewById(R.id.tv_get_money);

        presenter = new HomeDetailPresenter(this, Injection.provideHomeRepository());
        // The presenter reports results to balanceCallback. That field is set during construction,
        // so it is already non-null here.
        presenter.setBalanceView(balanceCallback);
    }


    /**
     * 初始化fragments
     */
    private void initFragments() {
         /*只加入一次fragment*/
        if (obtainFragment == null) {
            // The null checks add each fragment at most once, even if initFragments runs again.
            obtainFragment = new AccountObtainDetailFragment();
            fragments.add(obtainFragment);
        }
        if (reflectFragment == null) {
            reflectFragment = new AccountReflectDetailFragment();
            fragments.add(reflectFragment);
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(HyApplication.getContext());
        // Adjust mode, together with the weight of 1.0f returned for every title, splits the width
        // equally, so each of the two tabs gets half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Wraps the title view so a badge could be attached later; none is set here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                // Blends the text colour from the grey normal colour to the dark selected colour
                // as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#b4b6b3"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                //字体大小单位为sp
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per tab, so tapping tab 1 moves the pager to page 1.
                        viewPager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ff6525"));
                // 30dp is converted to pixels for the screen density of this context.
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setMode(1);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        indicator.setNavigator(commonNavigator);

        /**设置竖线分割线*/
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, so the two tabs get exactly one.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // The divider width comes only from this override: 25dp converted to pixels. The drawable
        // is built without a colour argument.
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(HyApplication.getContext(),25);
            }
        });
        // Links the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    AccountBalanceView balanceCallback = new AccountBalanceView() {
        @Override
        public void onSuccess(AccountBalanceInfo accountBalanceInfo) {
            // Each figure is formatted with two decimals, for example 12.5 becomes "12.50".
            // getResult() is dereferenced directly here.
            balanceText.setText(String.format("%.2f", accountBalanceInfo.getResult().getAccount()));
            totalText.setText(String.format("%.2f", accountBalanceInfo.getResult().getTotal()));
            cashText.setText(String.format("%.2f", accountBalanceInfo.getResult().getCash()));
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onError(String error) {
            // The error text passed in is ignored; a generic network-error message is shown
            // instead.
            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
        }
    };

}
