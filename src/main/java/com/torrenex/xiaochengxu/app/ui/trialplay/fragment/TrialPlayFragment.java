/*
 * Hosts two swipeable tabs, the trial list and the follow-up list, with a MagicIndicator strip
 * above them. initViews fills titles and fragments in the same order, so index 0 is the trial list
 * and index 1 the follow-up list in both the pager and the strip; reordering one list without the
 * other would mislabel the pages. Pager scroll and selection events go to the indicator, and
 * tapping a title moves the pager, so the two stay in step whichever one the user touches.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.TabPagerAdapter;

import java.util.ArrayList;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class TrialPlayFragment extends BaseFragment {
	private View rootView;

	private MagicIndicator magicIndicator;
	private List<String> titles = new ArrayList<>();
	private ViewPager viewPager;

	private List<Fragment> fragments = new ArrayList<>();
	private TabPagerAdapter tabAdapter;
	private TrialListFragment trialListFragment;
	private FollowListFragment followListFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trial_play_layout, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		titles.add("试玩任务");
		titles.add("后续任务");
		viewPager = rootView.findViewById(R.id.vp_task);
		// A limit of 1 keeps the page on each side of the shown one; with only two pages, neither
		// is torn down when the other is shown.
		viewPager.setOffscreenPageLimit(1);
		magicIndicator = rootView.findViewById(R.id.magic_indicator);
		// Forwarding every scroll event lets the underline follow the finger during a swipe, not
		// only after the page settles.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}
		});
		trialListFragment = new TrialListFragment();
		followListFragment = new FollowListFragment();
		fragments.add(trialListFragment);
		fragments.add(followListFragment);
		// The pages are hosted by this fragment's child manager, so they live and die with its view.
		tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(tabAdapter);
		initIndicator();
	}

	private void initIndicator() {
		magicIndicator.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		// Adjust mode spreads the titles across the navigator's width instead of letting them
		// scroll.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				// titles is set once and never nulled, so the count is its size, 2.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				// Each title is the inner view of a BadgePagerTitleView; no badge is set on it
				// here.
				BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

				// init colorTransitionPagerTitleView
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				// The text moves between the grey normal colour and the dark selected colour as
				// the pager scrolls.
				colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#b4b6bc"));
				colorTransitionPagerTitleView.setTextSize(17);
				colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
				colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
				colorTransitionPagerTitleView.setText(titles.get(index));
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// index is captured as final, so each title selects its own page; the
						// pager listener then moves the indicator.
						viewPager.setCurrentItem(index);
					}
				});
				badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
				return badgePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(Color.parseColor("#ff6525"));
				// A fixed 30dp underline, converted to pixels for the current screen density.
				indicator.setLineWidth(UIUtil.dip2px(context, 30));
				indicator.setMode(2);
				return indicator;
			}

		});
		magicIndicator.setNavigator(commonNavigator);
		LinearLayout titleContainer = commonNavigator.getTitleContainer();
		// Dividers go only between titles, so two titles get a single gap.
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				// Only the width is overridden: the drawable reports 15dp, and that is the gap the
				// container leaves between the titles.
				return UIUtil.dip2px(getActivity(), 15);
			}
		});
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		trialListFragment.onDestroyView();
		followListFragment.onDestroyView();
	}
}
