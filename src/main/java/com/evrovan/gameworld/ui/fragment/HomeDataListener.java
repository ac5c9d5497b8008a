/*
 * Handles the answer to the home request made on first load, writing the result into
 * MainFragment's homeData before asking it to show the sections.
 */
package com.evrovan.gameworld.ui.fragment;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.HomeData;

/**
 * First load of MainFragment's sections: shows them, or the no-network tip when the request
 * failed.
 */
class HomeDataListener implements ResponseListener<HomeData> {

    private final MainFragment fragment;

    HomeDataListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeData response) {
        // A reply without a body is treated like a failed request.
        if (response == null) {
            fragment.showNoNet();
            return;
        }
        fragment.homeData = response;
        fragment.showHomeData();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showNoNet();
    }
}
