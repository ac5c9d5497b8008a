/*
 * Fills the load-more row holder's progress bar and tips text from the row view by id, and clears
 * both on unbind so the holder keeps no view references. Unbind may run only once per binding.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class PlayListAdapter$LoadMoreVH_ViewBinding implements Unbinder {
  private PlayListAdapter.LoadMoreVH target;

  @UiThread
  public PlayListAdapter$LoadMoreVH_ViewBinding(PlayListAdapter.LoadMoreVH target, View source) {
    this.target = target;

    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_progressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
    target.loadMoreTips = Utils.findRequiredViewAsType(source, R.id.load_more_tips, "field 'loadMoreTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListAdapter.LoadMoreVH target = this.target;
    // The first unbind nulls target, so a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
    target.loadMoreTips = null;
  }
}
