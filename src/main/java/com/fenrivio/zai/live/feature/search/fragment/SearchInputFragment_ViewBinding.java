package com.fenrivio.zai.live.feature.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.FlowLayout.FlowLayout;

/**
 * Wires SearchInputFragment's bound fields, plus the single click handler on tv_clear_history.
 */
public class SearchInputFragment_ViewBinding implements Unbinder {
  private SearchInputFragment target;

  @UiThread
  public SearchInputFragment_ViewBinding(final SearchInputFragment target, View source) {
    this.target = target;

    View view;
    target.lvRecentBox = d.b(source, R.id.lv_recent_box, "field 'lvRecentBox'", LinearLayout.class);
    target.tvRecentTitle = d.b(source, R.id.tv_recent_title, "field 'tvRecentTitle'", TextView.class);
    target.tvHistoryDivider = d.a(source, R.id.tv_history_divider, "field 'tvHistoryDivider'");
    view = d.a(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onViewClicked'");
    target.tvClearHistory = d.c(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    // Kept only for this view, since it is the only one that gets a listener here.
    clearHistoryView = view;
    view.setOnClickListener(new butterknife.internal.a() {
      @Override
      public void a(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHot = d.b(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.flLayout = d.b(source, R.id.fl_layout, "field 'flLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void a() {
    SearchInputFragment target = this.target;
    // A second unbind throws. After the first one, all six fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecentBox = null;
    target.tvRecentTitle = null;
    target.tvHistoryDivider = null;
    target.tvClearHistory = null;
    target.tvHot = null;
    target.flLayout = null;

    // The listener is removed so the view stops referring to the fragment.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }

  private View clearHistoryView;
}
