/*
 * Connects RankingFragment's view fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each id inside the given root view and assigns the result to the
 * matching field. The lookup fails when a view is missing or has another type. unbind, called from
 * the fragment's onDestroyView, nulls every field. The fragment's null checks on lookMore and
 * infoViewpager depend on that.
 */
package com.fenrivio.zai.live.feature.attention.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class RankingFragment_ViewBinding implements Unbinder {
    private RankingFragment target;

    @UiThread
    public RankingFragment_ViewBinding(RankingFragment target, View source) {
        // The target is kept only so that unbind can reach it later.
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.lookMore = Utils.findRequiredViewAsType(source, R.id.look_more, "field 'lookMore'", ImageView.class);
        target.infoViewpager = Utils.findRequiredViewAsType(source, R.id.info_viewpager, "field 'infoViewpager'", ViewPager.class);
        target.noNetTips = Utils.findRequiredViewAsType(source, R.id.no_net_tips, "field 'noNetTips'", TextView.class);
        target.rootFrameLayout = Utils.findRequiredViewAsType(source, R.id.root_frameLayout, "field 'rootFrameLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankingFragment target = this.target;
        // A second unbind throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind call fail at the check above.
        this.target = null;

        target.tabLayout = null;
        target.lookMore = null;
        target.infoViewpager = null;
        target.noNetTips = null;
        target.rootFrameLayout = null;
    }
}
