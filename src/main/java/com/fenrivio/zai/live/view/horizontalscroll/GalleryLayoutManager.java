/*
 * Combines a LinearLayoutManager with a centre-snapping helper that is attached when the list
 * attaches, and asks the helper which item is centred each time scrolling settles. The callback
 * hears only when that item changes, and then gets all three of its methods in order.
 */
package com.fenrivio.zai.live.view.horizontalscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.view.verticalscroll.ScrollCallback;

/**
 * A scrolling row whose items snap to the centre. When the list settles, the callback gets the
 * centred position and whether it moved forward from the previous one.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private final HorizontalSnapHelper snapHelper = new HorizontalSnapHelper();
    private ScrollCallback scrollCallback;
    /**
     * Starts as NO_POSITION (-1), so the first settle is always reported and counts as forward.
     */
    private int currentPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != currentPosition) {
            boolean forward = position > currentPosition;
            currentPosition = position;
            if (scrollCallback != null) {
                scrollCallback.onPositionChanged(position);
                scrollCallback.onDirectionPositionChanged(forward, position);
                // isLast holds when the centred item is the final one: with 5 items, position 4.
                scrollCallback.onPositionChangedAnimated(position, position == getItemCount() - 1);
            }
        }
    }
}
