/*
 * Wires the MineFragment view fields to views found under a root view and clears them again. The
 * constructor looks up each id and casts it to the declared type. unbind nulls every field it set
 * and detaches the target, so it can run only once per binding.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.SettingItemView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.tvEnterMoreGameList = Utils.findRequiredViewAsType(source, R.id.tv_enter_more_game_list, "field 'tvEnterMoreGameList'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.rlGame = Utils.findRequiredViewAsType(source, R.id.rl_game, "field 'rlGame'", RelativeLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.vsAd = Utils.findRequiredViewAsType(source, R.id.vs_ad, "field 'vsAd'", ViewStub.class);
    target.myFollow = Utils.findRequiredViewAsType(source, R.id.my_follow, "field 'myFollow'", SettingItemView.class);
    target.recorde = Utils.findRequiredViewAsType(source, R.id.recorde, "field 'recorde'", SettingItemView.class);
    target.myFav = Utils.findRequiredViewAsType(source, R.id.my_fav, "field 'myFav'", SettingItemView.class);
    target.playFav = Utils.findRequiredViewAsType(source, R.id.play_fav, "field 'playFav'", SettingItemView.class);
    target.remind = Utils.findRequiredViewAsType(source, R.id.movie_remind, "field 'remind'", SettingItemView.class);
    target.interestTag = Utils.findRequiredViewAsType(source, R.id.interest_tag, "field 'interestTag'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is detached before its fields are cleared, so once unbind returns the binding no
    // longer references the fragment.
    this.target = null;

    // Nulling the fields stops the fragment from holding its old views after they are gone; code
    // that reads these fields after unbind sees null.
    target.tvEnterMoreGameList = null;
    target.gridView = null;
    target.rlGame = null;
    target.ivHeader = null;
    target.ivSetting = null;
    target.tvLogin = null;
    target.tvUserName = null;
    target.rlHead = null;
    target.vsAd = null;
    target.myFollow = null;
    target.recorde = null;
    target.myFav = null;
    target.playFav = null;
    target.remind = null;
    target.interestTag = null;
  }
}
