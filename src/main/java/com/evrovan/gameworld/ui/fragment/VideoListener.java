/*
 * Receives a video reply or a Volley error for MainFragment; both callbacks return at once, so
 * neither one changes the fragment's state or views.
 */
package com.evrovan.gameworld.ui.fragment;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.Video;

/**
 * Videos for MainFragment. Its layout (fragment_hot) has no video section, so the answer and a
 * failure are both left unshown.
 */
class VideoListener implements ResponseListener<Video> {

    private final MainFragment fragment;

    VideoListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Video response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
