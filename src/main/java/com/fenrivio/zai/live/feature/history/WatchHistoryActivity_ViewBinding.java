/*
 * Binds WatchHistoryActivity's three view fields by id for ButterKnife and clears them again in
 * unbind.
 */
package com.fenrivio.zai.live.feature.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.TitleView;

public class WatchHistoryActivity_ViewBinding implements Unbinder {
  private WatchHistoryActivity target;

  @UiThread
  public WatchHistoryActivity_ViewBinding(WatchHistoryActivity target) {
    // Binding against the activity's decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchHistoryActivity_ViewBinding(WatchHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given type;
    // the string names the field in that error.
    target.historyTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'historyTitle'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchHistoryActivity target = this.target;
    // unbind may be called only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.historyTitle = null;
    target.recyclerView = null;
    target.noData = null;
  }
}
