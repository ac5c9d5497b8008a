/*
 * Supplies the three search result tab fragments to a ViewPager and forwards one SearchResultData
 * to all of them.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenrivio.zai.live.feature.search.fragment.tab.anchor.AnchorFragment;
import com.fenrivio.zai.live.feature.search.fragment.tab.fastsee.FastSeeFragment;
import com.fenrivio.zai.live.feature.search.fragment.tab.living.LivingFragment;
import com.fenrivio.zai.live.pojo.SearchResultData;

/**
 * Three fixed tabs: live, anchor, video. The fields track the fragments the pager actually
 * holds, including restored ones, so setSearchData can push results to them directly.
 */
public class SearchResultPagerAdapter extends FragmentPagerAdapter {
    private LivingFragment livingFragment;
    private AnchorFragment anchorFragment;
    private FastSeeFragment fastSeeFragment;

    /**
     * The fragments are created up front so setSearchData has targets before the pager has built
     * any page.
     */
    public SearchResultPagerAdapter(FragmentManager fm) {
        super(fm);
        livingFragment = new LivingFragment();
        anchorFragment = new AnchorFragment();
        fastSeeFragment = new FastSeeFragment();


    }


    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return livingFragment;
            case 1:
                return anchorFragment;
            case 2:
                return fastSeeFragment;

        }

        // Positions outside 0 to 2 fall back to the video tab; getCount returns 3, so the pager
        // asks only for 0 to 2.
        return fastSeeFragment;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can hand back a fragment the FragmentManager already holds instead of one from
        // getItem, so the field is replaced with what it returns.
        Object item = super.instantiateItem(container, position);
        switch (position) {
            case 0:
                livingFragment = (LivingFragment) item;
                break;
            case 1:
                anchorFragment = (AnchorFragment) item;
                break;
            case 2:
                fastSeeFragment = (FastSeeFragment) item;
                break;
        }
        return item;
    }



    /**
     * data must not be null. Each tab gets the same word and its own part of the result.
     */
    public void setSearchData(String word, SearchResultData data) {

        livingFragment.search(word, data.getLive());
        anchorFragment.setSearchData(word, data.getAnchor());
        fastSeeFragment.submitSearch(word, data.getVideo());

    }



    @Override
    public int getCount() {
        return 3;
    }
}
