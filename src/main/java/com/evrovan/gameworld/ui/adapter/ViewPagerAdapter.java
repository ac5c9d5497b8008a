/*
 * Serves ViewPager pages from a fragment list set through setFragments, which must be called
 * before the pager asks for the count because the list starts null.
 */
package com.evrovan.gameworld.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
    List<Fragment> fragments;

    public ViewPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
