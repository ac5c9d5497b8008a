/*
 * Item view variant that inflates the video anchor item layout; all binding and click handling
 * come from the base class.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fenrivio.zai.live.R;

public class AnchorListVideoItemView extends AnchorListAbsItemView {
    public AnchorListVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorListVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorListVideoItemView(Context context) {
        super(context);
    }

    @Override
    public void setContentView(Context context) {
        // Inflating with attachToRoot true is needed because the base initViews looks up its child
        // views on this view.
        LayoutInflater.from(context).inflate(R.layout.video_anchor_list_video_item, this, true);
    }
}
