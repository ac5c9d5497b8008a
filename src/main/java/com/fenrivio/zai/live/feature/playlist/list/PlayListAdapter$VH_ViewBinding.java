/*
 * Looks up the seven card views of a playlist row by id and stores them on the VH holder; unbind
 * nulls target first and then each of those fields. findRequiredViewAsType fails during
 * construction if an id is missing or its view has another class, and the quoted field name is
 * what that failure reports.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.FixWAutoHImageView;

public class PlayListAdapter$VH_ViewBinding implements Unbinder {
  private PlayListAdapter.VH target;

  @UiThread
  public PlayListAdapter$VH_ViewBinding(PlayListAdapter.VH target, View source) {
    this.target = target;

    // The cover must really be a FixWAutoHImageView, because the holder field is declared with
    // that type and the lookup checks the class.
    target.playListCover = Utils.findRequiredViewAsType(source, R.id.play_list_cover, "field 'playListCover'", FixWAutoHImageView.class);
    target.playListType = Utils.findRequiredViewAsType(source, R.id.play_list_type, "field 'playListType'", ImageView.class);
    target.playListItemTitle = Utils.findRequiredViewAsType(source, R.id.play_list_item_title, "field 'playListItemTitle'", TextView.class);
    target.playListTags = Utils.findRequiredViewAsType(source, R.id.play_list_tags, "field 'playListTags'", TextView.class);
    target.playListItemBox = Utils.findRequiredViewAsType(source, R.id.play_list_item_box, "field 'playListItemBox'", CardView.class);
    target.playListFav = Utils.findRequiredViewAsType(source, R.id.play_list_fav, "field 'playListFav'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListAdapter.VH target = this.target;
    // Clearing target before the fields is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListCover = null;
    target.playListType = null;
    target.playListItemTitle = null;
    target.playListTags = null;
    target.playListItemBox = null;
    target.playListFav = null;
    target.tvVideoNum = null;
  }
}
