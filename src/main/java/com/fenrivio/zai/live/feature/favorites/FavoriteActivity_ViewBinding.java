/*
 * Binds FavoriteActivity's four view fields by id and clears them again; the one-argument
 * constructor searches the window's decor view, and unbind nulls the fields and can succeed only
 * once.
 */
package com.fenrivio.zai.live.feature.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // The search starts at the decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name identifies the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.collect_title, "field 'titleView'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_textView, "field 'errorTextView'", TextView.class);
    target.bottomDeleteView = Utils.findRequiredViewAsType(source, R.id.bottom_delete, "field 'bottomDeleteView'", BottomDeleteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
    target.errorTextView = null;
    target.bottomDeleteView = null;
  }
}
