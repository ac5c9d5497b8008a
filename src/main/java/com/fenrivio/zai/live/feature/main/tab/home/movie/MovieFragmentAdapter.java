/*
 * Serves a list of movie page fragments to a view pager, with the page count equal to the list
 * size. Because the state-saving base class is used, pages that go off-screen can be destroyed and
 * rebuilt from their saved state.
 */
package com.fenrivio.zai.live.feature.main.tab.home.movie;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MovieFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is held by reference, so changing it later needs a matching notifyDataSetChanged
     * call.
     */
    List<SubMovieFragment> fragments;

    public MovieFragmentAdapter(FragmentManager fm, List<SubMovieFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
