/*
 * Item view variant that inflates the big-picture anchor layout; the base class then binds the
 * shared child views.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fenrivio.zai.live.R;

public class AnchorListBigPicItemView extends AnchorListAbsItemView {
    public AnchorListBigPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorListBigPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorListBigPicItemView(Context context) {
        super(context);
    }

    @Override
    public void setContentView(Context context) {
        // attachToRoot true puts the layout's views under this view, so the base initViews can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.video_anchor_list_item_big, this, true);
    }
}
