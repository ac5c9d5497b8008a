/*
 * Wraps the standard layout pass in a catch, so one kind of failure is logged instead of thrown.
 */
package com.fenrivio.zai.live.feature.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Vertical LinearLayoutManager for the detail list. The list data is replaced while the player
 * callbacks may trigger a layout, so a layout pass that hits RecyclerView's inconsistency
 * IndexOutOfBoundsException is logged and skipped instead of crashing.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "MyLinearLayoutManager";

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e);
        }
    }
}
