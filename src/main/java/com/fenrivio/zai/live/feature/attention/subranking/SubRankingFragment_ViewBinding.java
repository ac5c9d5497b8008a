/*
 * Connects SubRankingFragment's list, refresh layout, hint texts and loading view to the views in
 * its inflated layout, and clears them again. The constructor finds each id inside the given root
 * view and assigns it to the matching field. The lookup fails when a view is missing or has
 * another type. unbind, called from the fragment's onDestroyView, nulls those five fields and
 * drops the target. This leaves the adapter field alone.
 */
package com.fenrivio.zai.live.feature.attention.subranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.LoadingViewWithText;

public class SubRankingFragment_ViewBinding implements Unbinder {
    private SubRankingFragment target;

    @UiThread
    public SubRankingFragment_ViewBinding(SubRankingFragment target, View source) {
        // The target is kept only so that unbind can reach it later.
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noNetTips = Utils.findRequiredViewAsType(source, R.id.no_net_tips, "field 'noNetTips'", TextView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
        target.loadingViewWithText = Utils.findRequiredViewAsType(source, R.id.loadingViewWithText, "field 'loadingViewWithText'", LoadingViewWithText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubRankingFragment target = this.target;
        // A second unbind throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind call fail at the check above.
        this.target = null;

        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.noNetTips = null;
        target.noData = null;
        target.loadingViewWithText = null;
    }
}
