/*
 * ButterKnife binder for SingleDetailActivity: it finds the PageView by id and assigns it, and
 * unbind sets it back to null.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class SingleDetailActivity_ViewBinding implements Unbinder {
  private SingleDetailActivity target;

  @UiThread
  public SingleDetailActivity_ViewBinding(SingleDetailActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleDetailActivity_ViewBinding(SingleDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a PageView.
    target.pageview = Utils.findRequiredViewAsType(source, R.id.pageview, "field 'pageview'", PageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleDetailActivity target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageview = null;
  }
}
