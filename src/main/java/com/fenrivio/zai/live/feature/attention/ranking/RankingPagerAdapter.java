/*
 * Feeds the ranking pager with prebuilt SubRankingFragment pages and their tab titles, both set
 * from outside. Callers set the lists and then call notifyDataSetChanged, as
 * RankingFragment.updateData does.
 */
package com.fenrivio.zai.live.feature.attention.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenrivio.zai.live.feature.attention.subranking.SubRankingFragment;

import java.util.List;

/**
 * 分类pagerAdapter
 */

public class RankingPagerAdapter extends FragmentStatePagerAdapter {
    private List<SubRankingFragment> fragments;
    private List<String> titles;

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the given instance rather than creating a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Reports zero pages until setFragments is called, so the pager starts empty.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps positions past the title count. With three titles, position 4 gets
        // titles[1].
        return titles.get(position % titles.size());
    }

    public SubRankingFragment getFragment(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    public void setFragments(List<SubRankingFragment> fragments) {
        this.fragments = fragments;
    }
}
