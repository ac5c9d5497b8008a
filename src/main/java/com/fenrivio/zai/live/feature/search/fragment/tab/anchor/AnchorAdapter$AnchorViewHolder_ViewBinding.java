/*
 * Butter Knife binding for AnchorAdapter.AnchorViewHolder. The constructor finds the item box,
 * avatar image, live-status image and the name, platform and game texts in the item view, then
 * writes them into the holder's fields. unbind nulls them again. Every lookup is required, so a
 * layout missing any id fails at binding time.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class AnchorAdapter$AnchorViewHolder_ViewBinding implements Unbinder {
  private AnchorAdapter.AnchorViewHolder target;

  @UiThread
  public AnchorAdapter$AnchorViewHolder_ViewBinding(AnchorAdapter.AnchorViewHolder target,
      View source) {
    this.target = target;

    // searchItemBox is bound as a plain View because it only serves as the row's click target.
    target.searchItemBox = Utils.findRequiredView(source, R.id.search_item_box, "field 'searchItemBox'");
    target.anchorHeader = Utils.findRequiredViewAsType(source, R.id.anchor_header, "field 'anchorHeader'", ImageView.class);
    target.ivAlive = Utils.findRequiredViewAsType(source, R.id.iv_alive, "field 'ivAlive'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlatform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tvPlatform'", TextView.class);
    target.tvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorAdapter.AnchorViewHolder target = this.target;
    // unbind may run once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchItemBox = null;
    target.anchorHeader = null;
    target.ivAlive = null;
    target.tvName = null;
    target.tvPlatform = null;
    target.tvGame = null;
  }
}
