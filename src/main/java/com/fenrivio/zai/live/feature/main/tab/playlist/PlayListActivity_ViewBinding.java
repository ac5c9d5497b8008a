/*
 * Binds and clears the recycler view field of PlayListActivity by id; unbind nulls it and throws
 * if the bindings were already cleared.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    // ButterKnife.bind(activity) resolves to this constructor, which searches the whole window's
    // decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
    this.target = target;

    target.playListRecyclerView = Utils.b(source, R.id.play_list_recycler_view, "field 'playListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListActivity target = this.target;
    // Nulling target first makes a second unbind call fail fast instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListRecyclerView = null;
  }
}
