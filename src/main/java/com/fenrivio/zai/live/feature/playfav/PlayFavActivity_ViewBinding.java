/*
 * Sets the five view fields of PlayFavActivity from ids in its layout and clears them on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after the content
 * view is set.
 */
package com.fenrivio.zai.live.feature.playfav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;

public class PlayFavActivity_ViewBinding implements Unbinder {
  private PlayFavActivity target;

  @UiThread
  public PlayFavActivity_ViewBinding(PlayFavActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayFavActivity_ViewBinding(PlayFavActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the field name in its
    // message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TitleView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.bottomDeleteView = Utils.findRequiredViewAsType(source, R.id.bottom_delete, "field 'bottomDeleteView'", BottomDeleteView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFavActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them fails.
    target.titleView = null;
    target.tvEmpty = null;
    target.bottomDeleteView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
