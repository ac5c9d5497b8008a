/*
 * Snaps the stacked cards of SkidRightLayoutManager to whole items. findTargetSnapPosition only
 * stores the fling velocity and returns -1, so a fling runs as a normal scroll. findSnapView later
 * turns that velocity into a target through computeSnapPosition, and calculateDistanceToFinalSnap
 * gives the offset change from getScrollForPosition.
 */
package com.fenrivio.zai.live.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class SkidRightSnapHelper extends SnapHelper {
    /**
     * Last fling velocity on the scroll axis; 0 means no fling is pending.
     */
    private int targetPosition;
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof SkidRightLayoutManager) {
            int[] out = new int[2];

            if (layoutManager.canScrollHorizontally()) {
                // Offset change that brings the target view into the right-most full slot.
                out[0] = ((SkidRightLayoutManager) layoutManager).getScrollForPosition(layoutManager.getPosition(targetView));
                out[1] = 0;
            } else {
                out[0] = 0;
                out[1] = ((SkidRightLayoutManager) layoutManager).getScrollForPosition(layoutManager.getPosition(targetView));
            }
            return out;
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // remember the fling velocity; the snap view is chosen in findSnapView
        if (layoutManager.canScrollHorizontally()) {
            targetPosition = velocityX;
        } else {
            targetPosition = velocityY;
        }
        return -1;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof SkidRightLayoutManager) {
            int proposedSnappedPosition = ((SkidRightLayoutManager) layoutManager)
                    .computeSnapPosition(targetPosition, targetPosition != 0 ? 0.8f : 0.5f);
            // Cleared so a later snap without a fling rounds to the nearest item.
            targetPosition = 0;
            int snappedPosition = -1;
            if (proposedSnappedPosition != -1) {
                snappedPosition = proposedSnappedPosition;
            }
            if (snappedPosition != -1) {
                // Gives null when that position has no attached view, and then no snap takes
                // place.
                return layoutManager.findViewByPosition(snappedPosition);
            }
        }
        return null;
    }
}
