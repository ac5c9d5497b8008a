/*
 * Fills the seven view fields of a FastSee result row holder from its item layout and nulls them
 * again on unbind. Each lookup is required, so a layout missing any of these ids fails when the
 * holder is created, not when the row is drawn. No click listeners are set here; the holder
 * attaches its own.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class FastSeeAdapter$FastSeeViewHolder_ViewBinding implements Unbinder {
  private FastSeeAdapter.FastSeeViewHolder target;

  @UiThread
  public FastSeeAdapter$FastSeeViewHolder_ViewBinding(FastSeeAdapter.FastSeeViewHolder target,
      View source) {
    this.target = target;

    // searchItemBox is kept as a plain View because only a click listener is set on it. The other
    // fields are cast, and the cast fails if the layout uses a different view type.
    target.searchItemBox = Utils.findRequiredView(source, R.id.search_item_box, "field 'searchItemBox'");
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastSeeAdapter.FastSeeViewHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchItemBox = null;
    target.ivPic = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvLastTime = null;
  }
}
