/*
 * Serves fragments and their tab titles from lists given through setFragments and setTitles; both
 * must be set before the pager asks for a count or a title.
 */
package com.evrovan.gameworld.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class RankingPageAdapter extends android.support.v4.app.FragmentStatePagerAdapter{

	private List<Fragment> fragments;
    private List<String> titles;

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public RankingPageAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo: with three titles, page 4 gets the title at index 1.
        return titles.get(position % titles.size());
    }

    public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

}
