/*
 * Handles the answer to a load-more request for the hot list, and always takes the footer's scroll
 * listener out of its loading state.
 */
package com.evrovan.gameworld.ui.fragment;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.HomeData;

/**
 * Next page of MainFragment's hot list: appended to the list; the footer then shows the end of
 * the load or its failure.
 */
class LoadMoreHomeDataListener implements ResponseListener<HomeData> {

    private final MainFragment fragment;

    LoadMoreHomeDataListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeData response) {
        if (response != null) {
            fragment.bindHotList(response.getHot_live());
        }
        // This is called even for a null body, so the footer stops loading when nothing came back.
        fragment.scrollListener.onLoadComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.scrollListener.onLoadFailed();
    }
}
