/*
 * Binds FastSeeFragment's views from its inflated layout: it looks up each required view by id,
 * stores it in the fragment's field, and makes both the sort name and the sort arrow call
 * showFilter on click. unbind nulls those fields and removes the two listeners. A second unbind
 * throws, because the target is already null.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class FastSeeFragment_ViewBinding implements Unbinder {
  private FastSeeFragment target;

  private View viewSortArrow;

  private View viewSortName;

  @UiThread
  public FastSeeFragment_ViewBinding(final FastSeeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_sort_arrow, "field 'tvNameArrow' and method 'showFilter'");
    target.tvNameArrow = Utils.castView(view, R.id.tv_sort_arrow, "field 'tvNameArrow'", ImageView.class);
    viewSortArrow = view;
    // The debouncing listener ignores a second click in quick succession, so a fast double tap
    // opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_name, "field 'tvName' and method 'showFilter'");
    target.tvName = Utils.castView(view, R.id.tv_sort_name, "field 'tvName'", TextView.class);
    viewSortName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFilter();
      }
    });
    // These two views get no listener, so they are found and cast in one step.
    target.rvAnchor = Utils.findRequiredViewAsType(source, R.id.rv_anchor, "field 'rvAnchor'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastSeeFragment target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameArrow = null;
    target.tvName = null;
    target.rvAnchor = null;
    target.tvTips = null;

    // The clickable views are kept separately so their listeners can be removed after the
    // fragment's references are cleared.
    viewSortArrow.setOnClickListener(null);
    viewSortArrow = null;
    viewSortName.setOnClickListener(null);
    viewSortName = null;
  }
}
