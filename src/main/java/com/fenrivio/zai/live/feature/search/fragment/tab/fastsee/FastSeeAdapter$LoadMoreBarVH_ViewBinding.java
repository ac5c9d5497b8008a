/*
 * Binds the single text view of the load-more footer row and nulls it on unbind. The stored target
 * is cleared on the first unbind, so a second call throws.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class FastSeeAdapter$LoadMoreBarVH_ViewBinding implements Unbinder {
  private FastSeeAdapter.LoadMoreBarVH target;

  @UiThread
  public FastSeeAdapter$LoadMoreBarVH_ViewBinding(FastSeeAdapter.LoadMoreBarVH target,
      View source) {
    this.target = target;

    target.barTips = Utils.findRequiredViewAsType(source, R.id.bar_tips, "field 'barTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastSeeAdapter.LoadMoreBarVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTips = null;
  }
}
