/*
 * Connects a LivingAdapter.LivingViewHolder to the views of one inflated item and releases them
 * again. The constructor looks up all six fields by id under the source view at once.
 * Butterknife's required lookups throw if an id is absent or the view has another type, and the
 * quoted field name appears in that message. unbind nulls the fields so the holder keeps no views.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class LivingAdapter$LivingViewHolder_ViewBinding implements Unbinder {
  private LivingAdapter.LivingViewHolder target;

  @UiThread
  public LivingAdapter$LivingViewHolder_ViewBinding(LivingAdapter.LivingViewHolder target,
      View source) {
    this.target = target;

    target.searchItemBox = Utils.findRequiredView(source, R.id.search_item_box, "field 'searchItemBox'");
    target.coverImageImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_imageView, "field 'coverImageImageView'", ImageView.class);
    target.gameNameTextView = Utils.findRequiredViewAsType(source, R.id.game_name_textView, "field 'gameNameTextView'", TextView.class);
    target.viewersTextView = Utils.findRequiredViewAsType(source, R.id.viewers_textView, "field 'viewersTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.sourceNameCommentatorTextView = Utils.findRequiredViewAsType(source, R.id.source_name_commentator_textView, "field 'sourceNameCommentatorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingAdapter.LivingViewHolder target = this.target;
    // unbind works once: the target is cleared on the first call, so a second call throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchItemBox = null;
    target.coverImageImageView = null;
    target.gameNameTextView = null;
    target.viewersTextView = null;
    target.titleTextView = null;
    target.sourceNameCommentatorTextView = null;
  }
}
