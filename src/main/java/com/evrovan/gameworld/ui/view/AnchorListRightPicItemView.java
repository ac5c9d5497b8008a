/*
 * Item view variant that inflates the right-picture anchor layout for the base class to bind and
 * handle clicks.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fenrivio.zai.live.R;

public class AnchorListRightPicItemView extends AnchorListAbsItemView {
    public AnchorListRightPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorListRightPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorListRightPicItemView(Context context) {
        super(context);
    }

    @Override
    public void setContentView(Context context) {
        // Called from the base constructor; attaching to this view lets initViews find the child
        // ids right after.
        LayoutInflater.from(context).inflate(R.layout.video_anchor_list_item_right, this, true);
    }
}
