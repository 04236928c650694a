/*
 * Feeds a pager exactly two pages, the fragments at index 0 and 1 of the given list, which must
 * therefore hold at least two. getCount is fixed at 2, so the pager never reaches the null
 * returned for other positions.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return fragments.get(position);
            case 1:
                return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
