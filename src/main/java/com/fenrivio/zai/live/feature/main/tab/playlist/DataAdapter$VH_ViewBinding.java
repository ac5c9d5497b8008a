/*
 * Injects and clears the cover image and card of a playlist row holder; the DataAdapter.VH
 * constructor triggers it through ButterKnife.bind, and unbind resets both fields to null.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class DataAdapter$VH_ViewBinding implements Unbinder {
  private DataAdapter.VH target;

  @UiThread
  public DataAdapter$VH_ViewBinding(DataAdapter.VH target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at holder creation if the row layout lacks either id, rather
    // than later in bind.
    target.playListCover = Utils.findRequiredViewAsType(source, R.id.play_list_cover, "field 'playListCover'", ImageView.class);
    target.playListItemBox = Utils.findRequiredViewAsType(source, R.id.play_list_item_box, "field 'playListItemBox'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListCover = null;
    target.playListItemBox = null;
  }
}
