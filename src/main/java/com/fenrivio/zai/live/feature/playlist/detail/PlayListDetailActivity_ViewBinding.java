/*
 * ButterKnife binder for PlayListDetailActivity: it looks up the pager and placeholder views by id
 * and assigns them to the activity's fields, and unbind clears them.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.FixWAutoHImageView;

public class PlayListDetailActivity_ViewBinding implements Unbinder {
  private PlayListDetailActivity target;

  @UiThread
  public PlayListDetailActivity_ViewBinding(PlayListDetailActivity target) {
    // With no root given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListDetailActivity_ViewBinding(PlayListDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails here.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ZhViewPager.class);
    target.fakeBg = Utils.findRequiredViewAsType(source, R.id.iv_fake_background, "field 'fakeBg'", FixWAutoHImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListDetailActivity target = this.target;
    // A second unbind is rejected, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.fakeBg = null;
  }
}
