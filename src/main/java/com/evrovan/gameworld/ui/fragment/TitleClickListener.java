/*
 * Connects MainFragment's TitleView to the fragment; only the right image and a double tap on the
 * title do anything.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evrovan.gameworld.ui.activity.SearchActivity;
import com.evrovan.gameworld.ui.view.TitleView;

/**
 * MainFragment's title bar: a double tap on the title goes to the top and refreshes, the right
 * icon opens the search.
 */
class TitleClickListener implements TitleView.TitleViewListener {

    private final MainFragment fragment;

    TitleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A back click does nothing here.
     */
    @Override
    public void onBackClicked(View v) {
    }

    @Override
    public void onImageRightClicked(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
    }

    /**
     * Option clicks are likewise ignored.
     */
    @Override
    public void onOptionClicked(View v) {
    }

    @Override
    public void onTitleTextDoubleClicked(View v) {
        // Both the scroll and the refresh are left to the fragment.
        fragment.scrollToTopAndRefresh();
    }
}
