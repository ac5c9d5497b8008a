/*
 * Keeps the sign of the latest scroll delta in drift so that detach events can tell direction. It
 * reports attaches and detaches through a listener registered on the RecyclerView, and asks the
 * PagerSnapHelper for the settled page when scrolling stops. No callback arrives before
 * onAttachedToWindow has attached both the helper and the listener.
 */
package com.fenrivio.zai.live.view.verticalscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One full-size page per item, snapped like a ViewPager. The callback hears of the first page laid
 * out (onPositionChanged), of each page the list settles on (onPositionChangedAnimated) and of each
 * page scrolled away (onDirectionPositionChanged, forward when it left towards the start).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScrollCallback scrollCallback;
    /**
     * The last dx or dy handed to scrolling, positive towards later items; 0 until the first
     * scroll.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Removing the listener first keeps it registered only once when the manager is attached
        // again.
        view.removeOnChildAttachStateChangeListener(attachListener);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // A count of 1 is met when a child attaches to an empty list, which is the first
                // page laid out; pages that scroll in attach next to one already shown.
                if (scrollCallback != null && getChildCount() == 1) {
                    scrollCallback.onPositionChanged(getPosition(child));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (scrollCallback != null) {
                    // A drift of 0 or more, scrolling towards later items, means the page left
                    // towards the start; a drift of 0 counts as forward.
                    scrollCallback.onDirectionPositionChanged(drift >= 0, getPosition(child));
                }
            }
        };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && scrollCallback != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // Reported on every settle, even when the list settles back on the same page.
                scrollCallback.onPositionChangedAnimated(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
