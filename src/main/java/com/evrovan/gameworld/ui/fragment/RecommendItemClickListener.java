/*
 * Turns a tap on the recommended grid into playback by handing the tapped GameInfo and its
 * position to ADClickHandler with the home recommendation refer type.
 */
package com.evrovan.gameworld.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.utils.ADClickHandler;

/**
 * Click on a room of MainFragment's recommended grid: plays it.
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final MainFragment fragment;

    RecommendItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameInfo info = fragment.recommendAdapter.getItem(position);
        // A position with no item in recommendAdapter produces no click handling.
        if (info != null) {
            ADClickHandler.handleClick(fragment.getActivity(), info, position,
                    PingBack.REFER_TYPE_HOME_PAGE_REC);
        }
    }
}
