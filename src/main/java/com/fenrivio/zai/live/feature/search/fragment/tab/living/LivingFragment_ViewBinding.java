/*
 * Finds the fragment's list and tip views by id when constructed and nulls both on unbind, which
 * LivingFragment calls from onDestroyView; a missing or wrongly typed view makes the lookup throw.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class LivingFragment_ViewBinding implements Unbinder {
  private LivingFragment target;

  @UiThread
  public LivingFragment_ViewBinding(LivingFragment target, View source) {
    this.target = target;

    target.rvLivingList = Utils.findRequiredViewAsType(source, R.id.rv_living_list, "field 'rvLivingList'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLivingList = null;
    target.tvTips = null;
  }
}
