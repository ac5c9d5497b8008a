/*
 * Fills MyAnchorFragment's four bound view fields from the inflated layout and clears them on
 * unbind. ButterKnife.bind in the fragment's onCreateView creates this binding, and the fragment's
 * Unbinder calls unbind.
 */
package com.fenrivio.zai.live.feature.attention.anchor;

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

public class MyAnchorFragment_ViewBinding implements Unbinder {
  private MyAnchorFragment target;

  @UiThread
  public MyAnchorFragment_ViewBinding(MyAnchorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shelf_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noNetTips = Utils.findRequiredViewAsType(source, R.id.no_net_tips, "field 'noNetTips'", TextView.class);
    target.loadingViewWithText = Utils.findRequiredViewAsType(source, R.id.loadingViewWithText, "field 'loadingViewWithText'", LoadingViewWithText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAnchorFragment target = this.target;
    // unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call trips the guard above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noNetTips = null;
    target.loadingViewWithText = null;
  }
}
