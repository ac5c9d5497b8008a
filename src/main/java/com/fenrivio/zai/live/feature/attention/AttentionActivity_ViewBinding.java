/*
 * Connects the activity's annotated view fields to views found by id and routes clicks on the back
 * icon to onViewClicked. unbind reverses this by nulling every field and removing the click
 * listener.
 */
package com.fenrivio.zai.live.feature.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.MyViewPager;

public class AttentionActivity_ViewBinding implements Unbinder {
  private AttentionActivity target;

  private View viewIvBack;

  @UiThread
  public AttentionActivity_ViewBinding(AttentionActivity target) {
    // Uses the window's decor view as the root when searching for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionActivity_ViewBinding(final AttentionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept only so that unbind can detach the listener.
    viewIvBack = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a burst of taps
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tabLeft = Utils.findRequiredViewAsType(source, R.id.tab_left, "field 'tabLeft'", RadioButton.class);
    target.tabRight = Utils.findRequiredViewAsType(source, R.id.tab_right, "field 'tabRight'", RadioButton.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", RadioGroup.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tabLeft = null;
    target.tabRight = null;
    target.tabs = null;
    target.mainViewPager = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
