/*
 * Fills the eight view fields of the two movie tiles. The constructor looks up each view by id in
 * the inflated layout and throws if a view is missing or has the wrong type. unbind sets all eight
 * fields back to null. Each binding can be unbound only once, because the target reference is
 * cleared first and a second call throws.
 */
package com.fenrivio.zai.live.feature.main.tab.home.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class SubMovieFragment_ViewBinding implements Unbinder {
  private SubMovieFragment target;

  @UiThread
  public SubMovieFragment_ViewBinding(SubMovieFragment target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message when this lookup fails.
    target.img01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img01'", ImageView.class);
    target.title01 = Utils.findRequiredViewAsType(source, R.id.title_01, "field 'title01'", TextView.class);
    target.tvDuration01 = Utils.findRequiredViewAsType(source, R.id.tv_duration_01, "field 'tvDuration01'", TextView.class);
    target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
    target.img02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img02'", ImageView.class);
    target.title02 = Utils.findRequiredViewAsType(source, R.id.title_02, "field 'title02'", TextView.class);
    target.tvDuration02 = Utils.findRequiredViewAsType(source, R.id.tv_duration_02, "field 'tvDuration02'", TextView.class);
    target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubMovieFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind call fail at the null check
    // above.
    this.target = null;

    target.img01 = null;
    target.title01 = null;
    target.tvDuration01 = null;
    target.rl01 = null;
    target.img02 = null;
    target.title02 = null;
    target.tvDuration02 = null;
    target.rl02 = null;
  }
}
