/*
 * ButterKnife binder for WatchingFocusesActivity: it resolves the close icon, close label, content
 * layout and gallery list by id, and unbind resets all of them to null.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class WatchingFocusesActivity_ViewBinding implements Unbinder {
  private WatchingFocusesActivity target;

  @UiThread
  public WatchingFocusesActivity_ViewBinding(WatchingFocusesActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchingFocusesActivity_ViewBinding(WatchingFocusesActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // the activity never receives a null field from here.
    target.icon_tuck_away = Utils.findRequiredViewAsType(source, R.id.iv_icon_tuck_away, "field 'icon_tuck_away'", ImageView.class);
    target.text_tuck_away = Utils.findRequiredViewAsType(source, R.id.tv_tuck_away, "field 'text_tuck_away'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchingFocusesActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any later use of them must check first.
    target.icon_tuck_away = null;
    target.text_tuck_away = null;
    target.rlContent = null;
    target.recyclerView = null;
  }
}
