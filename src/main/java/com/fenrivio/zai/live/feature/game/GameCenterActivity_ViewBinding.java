/*
 * Binds GameCenterActivity's four view fields by id and clears them again; the one-argument
 * constructor searches the window's decor view, and unbind nulls the fields and can succeed only
 * once.
 */
package com.fenrivio.zai.live.feature.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.TitleView;

public class GameCenterActivity_ViewBinding implements Unbinder {
  private GameCenterActivity target;

  @UiThread
  public GameCenterActivity_ViewBinding(GameCenterActivity target) {
    // The search starts at the decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCenterActivity_ViewBinding(GameCenterActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this call fail, and the quoted field name
    // identifies the field in that error.
    target.platformTitle = Utils.findRequiredViewAsType(source, R.id.platform_title, "field 'platformTitle'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.platform_list, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    target.noNetTips = Utils.findRequiredViewAsType(source, R.id.no_net_tips, "field 'noNetTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCenterActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.platformTitle = null;
    target.recyclerView = null;
    target.noData = null;
    target.noNetTips = null;
  }
}
