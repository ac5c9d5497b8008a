/*
 * Binds SearchInputFragment's history and hot-word views and routes a click on tv_clear_history to
 * onViewClicked; unbind nulls those fields and removes the one listener, and throws if called
 * twice.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.FlowLayout.FlowLayout;

public class SearchInputFragment_ViewBinding implements Unbinder {
  private SearchInputFragment target;

  @UiThread
  public SearchInputFragment_ViewBinding(final SearchInputFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the fragment's layout.
    target.lvRecentBox = Utils.findRequiredViewAsType(source, R.id.lv_recent_box, "field 'lvRecentBox'", LinearLayout.class);
    target.tvRecentTitle = Utils.findRequiredViewAsType(source, R.id.tv_recent_title, "field 'tvRecentTitle'", TextView.class);
    target.tvHistoryDivider = Utils.findRequiredView(source, R.id.tv_history_divider, "field 'tvHistoryDivider'");
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onViewClicked'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    // Only tv_clear_history carries a listener, so it is the only view kept for unbind.
    clearHistoryView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInputFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which the null checks in its show and hide
    // methods handle.
    target.lvRecentBox = null;
    target.tvRecentTitle = null;
    target.tvHistoryDivider = null;
    target.tvClearHistory = null;
    target.tvHot = null;
    target.flLayout = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }

  private View clearHistoryView;
}
