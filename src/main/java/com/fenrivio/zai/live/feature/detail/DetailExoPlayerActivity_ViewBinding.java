/*
 * ButterKnife binding that finds the three required views by id on a root view (the window's decor
 * view by default), assigns them to the activity's fields, and clears the fields again on unbind.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all three ids.
 */
package com.fenrivio.zai.live.feature.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class DetailExoPlayerActivity_ViewBinding implements Unbinder {
  private DetailExoPlayerActivity target;

  @UiThread
  public DetailExoPlayerActivity_ViewBinding(DetailExoPlayerActivity target) {
    // Uses the window's decor view, so setContentView must already have run, as it does in
    // initView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailExoPlayerActivity_ViewBinding(DetailExoPlayerActivity target,
                                             View source) {
    this.target = target;

    target.detectLoading = Utils.findRequiredViewAsType(source, R.id.detect_loading, "field 'detectLoading'", TextView.class);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    target.data_error = Utils.findRequiredViewAsType(source, R.id.data_error, "field 'data_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailExoPlayerActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detectLoading = null;
    target.recyclerView = null;
    target.data_error = null;
  }
}
