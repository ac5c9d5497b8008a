/*
 * Binds the ten view fields of InterestTagActivity by id for ButterKnife: the skip text, title,
 * description, six circles and the confirm button. unbind nulls them all again.
 */
package com.fenrivio.zai.live.feature.interest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.CircleView;

public class InterestTagActivity_ViewBinding implements Unbinder {
  private InterestTagActivity target;

  @UiThread
  public InterestTagActivity_ViewBinding(InterestTagActivity target) {
    // Binding against the decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTagActivity_ViewBinding(InterestTagActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, naming
    // the field in the message.
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // The six circle fields are later gathered into circleViews in this order, which sets which
    // tag appears on which circle.
    target.circleOne = Utils.findRequiredViewAsType(source, R.id.circle_one, "field 'circleOne'", CircleView.class);
    target.circleTwo = Utils.findRequiredViewAsType(source, R.id.circle_two, "field 'circleTwo'", CircleView.class);
    target.circleThree = Utils.findRequiredViewAsType(source, R.id.circle_three, "field 'circleThree'", CircleView.class);
    target.circleFour = Utils.findRequiredViewAsType(source, R.id.circle_four, "field 'circleFour'", CircleView.class);
    target.circleFive = Utils.findRequiredViewAsType(source, R.id.circle_five, "field 'circleFive'", CircleView.class);
    target.circleSix = Utils.findRequiredViewAsType(source, R.id.circle_six, "field 'circleSix'", CircleView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTagActivity target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity keeps no reference to any bound view after this.
    target.tvJump = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.circleOne = null;
    target.circleTwo = null;
    target.circleThree = null;
    target.circleFour = null;
    target.circleFive = null;
    target.circleSix = null;
    target.button = null;
  }
}
