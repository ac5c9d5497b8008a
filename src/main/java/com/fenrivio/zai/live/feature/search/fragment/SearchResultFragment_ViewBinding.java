/*
 * Binds SearchResultFragment's views in the constructor and releases them in unbind. The live,
 * anchor and video radio buttons are looked up as required views and stored into the fragment's
 * fields. Each gets a debouncing click listener that calls the fragment's onViewClicked with the
 * clicked view. The pager, tips text and tips layout are plain field bindings. The three View
 * fields keep the buttons so unbind can detach their listeners.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  private View btnLiveView;

  private View btnAnchorView;

  private View btnVideoView;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_live, "field 'tvLive' and method 'onViewClicked'");
    target.tvLive = Utils.castView(view, R.id.btn_live, "field 'tvLive'", RadioButton.class);
    btnLiveView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_anchor, "field 'tvAnchor' and method 'onViewClicked'");
    target.tvAnchor = Utils.castView(view, R.id.btn_anchor, "field 'tvAnchor'", RadioButton.class);
    btnAnchorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.btn_video, "field 'tvVideo'", RadioButton.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed lookups also cast to the given class, failing on a missing id or a view of another
    // type.
    target.searchResultViewpager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'searchResultViewpager'", ViewPager.class);
    target.tvTipsMsg = Utils.findRequiredViewAsType(source, R.id.tv_tips_msg, "field 'tvTipsMsg'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // Only one unbind is allowed; a second call throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLive = null;
    target.tvAnchor = null;
    target.tvVideo = null;
    target.searchResultViewpager = null;
    target.tvTipsMsg = null;
    target.llTips = null;

    // Clearing the listeners stops the buttons from holding the anonymous listeners, which capture
    // the fragment.
    btnLiveView.setOnClickListener(null);
    btnLiveView = null;
    btnAnchorView.setOnClickListener(null);
    btnAnchorView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
  }
}
