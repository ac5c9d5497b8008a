/*
 * Binds and clears the recycler view and fakeCover fields of PlayListDetailActivity by id through
 * Utils.b; unbind nulls both and throws if called again after clearing.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class PlayListDetailActivity_ViewBinding implements Unbinder {
  private PlayListDetailActivity target;

  @UiThread
  public PlayListDetailActivity_ViewBinding(PlayListDetailActivity target) {
    // Used when the activity itself is bound: the lookup root is the window's decor view, so the
    // ids can sit anywhere in the content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListDetailActivity_ViewBinding(PlayListDetailActivity target, View source) {
    this.target = target;

    target.playListDetailRecyclerView = Utils.b(source, R.id.play_list_detail_recycler_view, "field 'playListDetailRecyclerView'", RecyclerView.class);
    target.fakeCover = Utils.b(source, R.id.fake_cover, "field 'fakeCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListDetailActivity target = this.target;
    // Once target is null the bindings count as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListDetailRecyclerView = null;
    target.fakeCover = null;
  }
}
