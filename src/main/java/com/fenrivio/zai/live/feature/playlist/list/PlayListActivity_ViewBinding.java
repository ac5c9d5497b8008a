/*
 * Connects PlayListActivity to its layout. The constructor looks up five views by id, stores them
 * in the activity's fields, and hooks the exit button to exit(). Each lookup throws if the id is
 * absent or the view has the wrong type, and unbind reverses all of this exactly once.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  private View exitView;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    // Binding against the window's decor view reaches every view set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListActivity_ViewBinding(final PlayListActivity target, View source) {
    this.target = target;

    View view;
    target.fullBox = Utils.findRequiredViewAsType(source, R.id.play_list, "field 'fullBox'", RelativeLayout.class);
    target.playListRecyclerView = Utils.findRequiredViewAsType(source, R.id.play_list_recycler_view, "field 'playListRecyclerView'", RecyclerView.class);
    target.playListDay = Utils.findRequiredViewAsType(source, R.id.play_list_day, "field 'playListDay'", TextView.class);
    target.playListBg = Utils.findRequiredViewAsType(source, R.id.play_list_bg, "field 'playListBg'", ImageView.class);
    target.noNetNoDataBox = Utils.findRequiredViewAsType(source, R.id.no_net_no_data_box, "field 'noNetNoDataBox'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.play_list_exit, "method 'exit'");
    exitView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables on the main thread,
    // so rapid repeats do not call exit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullBox = null;
    target.playListRecyclerView = null;
    target.playListDay = null;
    target.playListBg = null;
    target.noNetNoDataBox = null;

    // Removing the listener releases the activity it captured from the exit view.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
