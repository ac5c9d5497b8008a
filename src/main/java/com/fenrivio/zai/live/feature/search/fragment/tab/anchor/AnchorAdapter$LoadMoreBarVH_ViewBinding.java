/*
 * Butter Knife binding for AnchorAdapter.LoadMoreBarVH that sets the holder's barTips text view
 * from the footer layout and clears it on unbind.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class AnchorAdapter$LoadMoreBarVH_ViewBinding implements Unbinder {
  private AnchorAdapter.LoadMoreBarVH target;

  @UiThread
  public AnchorAdapter$LoadMoreBarVH_ViewBinding(AnchorAdapter.LoadMoreBarVH target, View source) {
    this.target = target;

    target.barTips = Utils.findRequiredViewAsType(source, R.id.bar_tips, "field 'barTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorAdapter.LoadMoreBarVH target = this.target;
    // Throws on a repeated unbind because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTips = null;
  }
}
