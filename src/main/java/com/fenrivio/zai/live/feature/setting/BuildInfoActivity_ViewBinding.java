/*
 * Binds each annotated field of BuildInfoActivity to its view, routes both copy buttons to
 * onViewClicked, and undoes all of it in unbind. The one-argument constructor searches the
 * activity's decor view, so it must run after the content view is set. The two button views are
 * also kept in fields of their own, so unbind can detach their click listeners after the
 * activity's fields are cleared.
 */
package com.fenrivio.zai.live.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.TitleView;

public class BuildInfoActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind and is used to detect a second unbind call.
   */
  private BuildInfoActivity target;

  private View btnUserMidView;

  private View btnOpenIdView;

  @UiThread
  public BuildInfoActivity_ViewBinding(BuildInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildInfoActivity_ViewBinding(final BuildInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent from source or the view has another type, so the
    // layout and the fields must stay in step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleView.class);
    target.tvBuildStatus = Utils.findRequiredViewAsType(source, R.id.tv_build_status, "field 'tvBuildStatus'", TextView.class);
    target.tvBuildTime = Utils.findRequiredViewAsType(source, R.id.tv_build_time, "field 'tvBuildTime'", TextView.class);
    target.loginStatus = Utils.findRequiredViewAsType(source, R.id.login_status, "field 'loginStatus'", TextView.class);
    target.etUserMid = Utils.findRequiredViewAsType(source, R.id.et_user_mid, "field 'etUserMid'", EditText.class);
    // The button is found once, cast for the activity field, and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_user_mid, "field 'btnUserMid' and method 'onViewClicked'");
    target.btnUserMid = Utils.castView(view, R.id.btn_user_mid, "field 'btnUserMid'", Button.class);
    btnUserMidView = view;
    // The debouncing listener drops a further click until the current one has been handled, so a
    // rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llUserMid = Utils.findRequiredViewAsType(source, R.id.ll_user_mid, "field 'llUserMid'", LinearLayout.class);
    target.etOpenId = Utils.findRequiredViewAsType(source, R.id.et_open_id, "field 'etOpenId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_open_id, "field 'btnOpenId' and method 'onViewClicked'");
    target.btnOpenId = Utils.castView(view, R.id.btn_open_id, "field 'btnOpenId'", Button.class);
    btnOpenIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llOpenid = Utils.findRequiredViewAsType(source, R.id.ll_openid, "field 'llOpenid'", LinearLayout.class);
    target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildInfoActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvBuildStatus = null;
    target.tvBuildTime = null;
    target.loginStatus = null;
    target.etUserMid = null;
    target.btnUserMid = null;
    target.llUserMid = null;
    target.etOpenId = null;
    target.btnOpenId = null;
    target.llOpenid = null;
    target.tvHost = null;
    target.tvChannel = null;

    // The listeners are removed so the buttons no longer hold a reference to the activity after
    // unbinding.
    btnUserMidView.setOnClickListener(null);
    btnUserMidView = null;
    btnOpenIdView.setOnClickListener(null);
    btnOpenIdView = null;
  }
}
