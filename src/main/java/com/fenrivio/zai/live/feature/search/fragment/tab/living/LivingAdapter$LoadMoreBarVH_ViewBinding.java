/*
 * Looks up the footer holder's single text view by id when constructed and nulls it on unbind; a
 * missing or wrongly typed view makes the lookup throw.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class LivingAdapter$LoadMoreBarVH_ViewBinding implements Unbinder {
  private LivingAdapter.LoadMoreBarVH target;

  @UiThread
  public LivingAdapter$LoadMoreBarVH_ViewBinding(LivingAdapter.LoadMoreBarVH target, View source) {
    this.target = target;

    target.barTips = Utils.findRequiredViewAsType(source, R.id.bar_tips, "field 'barTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingAdapter.LoadMoreBarVH target = this.target;
    // Because the target is cleared before the field, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTips = null;
  }
}
