/*
 * Binds AnchorFragment's views from its inflated layout: it looks up each required view by id,
 * stores it in the fragment's field, and makes both the sort name and the sort arrow call
 * showFilter on click. unbind clears those fields and removes the two click listeners. A second
 * unbind throws, because the stored target is already null.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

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

public class AnchorFragment_ViewBinding implements Unbinder {
  private AnchorFragment target;

  private View viewSortArrow;

  private View viewSortName;

  @UiThread
  public AnchorFragment_ViewBinding(final AnchorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_sort_arrow, "field 'tvNameArrow' and method 'showFilter'");
    target.tvNameArrow = Utils.castView(view, R.id.tv_sort_arrow, "field 'tvNameArrow'", ImageView.class);
    viewSortArrow = view;
    // ButterKnife's debouncing listener ignores a second click that arrives in quick succession,
    // so a fast double tap calls showFilter once.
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
    target.rvAnchor = Utils.findRequiredViewAsType(source, R.id.rv_anchor, "field 'rvAnchor'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameArrow = null;
    target.tvName = null;
    target.rvAnchor = null;
    target.tvTips = null;

    // The clickable views are kept in their own fields so their listeners can be removed here,
    // after the fragment's references to them are gone.
    viewSortArrow.setOnClickListener(null);
    viewSortArrow = null;
    viewSortName.setOnClickListener(null);
    viewSortName = null;
  }
}
