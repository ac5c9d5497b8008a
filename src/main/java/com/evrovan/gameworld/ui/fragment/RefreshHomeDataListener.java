/*
 * Handles the answer to a pull-to-refresh request, and keeps the fragment's homeData as it was
 * unless a non-null reply arrives.
 */
package com.evrovan.gameworld.ui.fragment;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.HomeData;

/**
 * Pull-to-refresh of MainFragment: ends the refresh and shows the new sections; on failure the
 * old ones stay.
 */
class RefreshHomeDataListener implements ResponseListener<HomeData> {

    private final MainFragment fragment;

    RefreshHomeDataListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeData response) {
        // The spinner stops first on every path, including a null body, so a refresh never leaves
        // it turning.
        fragment.refreshLayout.setRefreshing(false);
        if (response != null) {
            fragment.homeData = response;
            fragment.showHomeData();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.refreshLayout.setRefreshing(false);
    }
}
