/*
 * Serves ViewPager pages from an internal fragment list, returning the fragment at each position
 * and the list size as the page count.
 */
package com.evrovan.gameworld.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter{

	private List<Fragment> fragments = new ArrayList<Fragment>();

	protected FragmentAdapter(FragmentManager fm) {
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

}
