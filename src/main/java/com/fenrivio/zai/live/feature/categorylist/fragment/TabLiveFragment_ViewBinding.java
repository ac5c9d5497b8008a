/*
 * Connects TabLiveFragment's four view fields to views in its inflated layout and sets them back
 * to null on unbind.
 */
package com.fenrivio.zai.live.feature.categorylist.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class TabLiveFragment_ViewBinding implements Unbinder {
    private TabLiveFragment target;

    /**
     * Looks up each id in source. findRequiredViewAsType throws if a view is missing or of another
     * type, so the layout must contain all four ids.
     */
    @UiThread
    public TabLiveFragment_ViewBinding(TabLiveFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.noNetTips = Utils.findRequiredViewAsType(source, R.id.no_net_tips, "field 'noNetTips'", TextView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    }

    /**
     * Clears target first, so a second unbind throws IllegalStateException instead of running
     * twice; the fragment's view fields are null afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        TabLiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.swiperefreshlayout = null;
        target.noNetTips = null;
        target.noData = null;
    }
}
