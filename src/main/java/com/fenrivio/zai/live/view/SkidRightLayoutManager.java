/*
 * Lays out a horizontal stack of cards that recede toward the left: the front card sits at the
 * right at full scale, and each deeper card is placed further left and smaller, with gap and scale
 * both shrinking geometrically by decayFactor. Position is one pixel scrollOffset in which each
 * item spans itemWidth, and layout indices run in reverse adapter order. Every scroll clamps the
 * offset and rebuilds the visible cards through layoutItems; SkidRightSnapHelper uses
 * computeSnapPosition and getScrollForPosition to settle on whole items. setScaleParams must run
 * before the RecyclerView is attached, since attaching uses the snap helper it creates.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public class SkidRightLayoutManager extends LinearLayoutManager {
    private float decayFactor;
    /**
     * Height divided by width of an item: itemWidth = itemHeight / aspectRatio.
     */
    private float aspectRatio;
    /**
     * Starts at the maximum so the first clamp sets it to itemCount * itemWidth, which puts
     * adapter index 0 in the right-most slot.
     */
    private int scrollOffset = Integer.MAX_VALUE;
    private int itemWidth = 1;
    private int itemHeight = 1;
    private int itemCount;
    private SkidRightSnapHelper snapHelper;
    /**
     * Item size is measured once, on the first layout with items; later height changes do not
     * recompute it.
     */
    private boolean laidOut = false;

    public SkidRightLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setScaleParams(float aspectRatio, float decayFactor) {
        this.aspectRatio = aspectRatio;
        this.decayFactor = decayFactor;
        this.snapHelper = new SkidRightSnapHelper();
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
            snapHelper.attachToRecyclerView(view);
    }

    public int computeSnapPosition(int velocity, float distanceRatio) {
        // Returns -1 before the first layout or when the offset already lies on an item boundary,
        // meaning no snap is needed.
        if (!laidOut) return -1;
        if (scrollOffset % itemWidth == 0) return -1;
        else {
            // With velocity > 0 the position rounds up once the fraction reaches 1 -
            // distanceRatio, otherwise only once it reaches distanceRatio. Example, itemWidth 100,
            // offset 230, ratio 0.8: velocity > 0 gives (int)3.1 = 3, otherwise (int)2.5 = 2.
            // Subtracting 1 gives the layout index that an offset of (index + 1) * itemWidth puts
            // in the right-most slot.
            float floatPosition = scrollOffset * 1.0f / itemWidth;
            int position;
            if (velocity > 0) {
                position = (int) (floatPosition + distanceRatio);
            } else {
                position = (int) (floatPosition + (1 - distanceRatio));
            }
            return toAdapterIndex(position - 1);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes leave the current children untouched; an empty adapter removes them.
        if (state.isPreLayout()) {
            return;
        }
        removeAndRecycleAllViews(recycler);
        if (state.getItemCount() == 0) {
            return;
        }
        if (!laidOut) {
            itemHeight = getAvailableHeight();
            // e.g. available height 300 and aspectRatio 1.5 give itemWidth 200.
            itemWidth = (int) (itemHeight / aspectRatio);
            laidOut = true;
        }
        itemCount = getItemCount();
        // itemCount is refreshed first because the upper limit of the clamp depends on it.
        scrollOffset = clampScrollOffset(scrollOffset);
        layoutItems(recycler);
    }

    public void layoutItems(RecyclerView.Recycler recycler) {
        // Integer division already floors. Example, itemWidth 200 and offset 530: two items
        // scrolled past, 130 px into the next, currentOffset 0.65.
        int leftItemCount = (int) Math.floor(scrollOffset / itemWidth);
        int leftItemRemains = scrollOffset % itemWidth;
        float currentProgress = leftItemRemains * 1.0f;
        float currentOffset = currentProgress / itemWidth;

        int startedLeft = getAvailableWidth();
        // startedLeft is the right edge of the content area; the first stacked card's base
        // position is one item width in from it.
        int itemLeft = startedLeft - itemWidth;
        ArrayList<LayoutItem> layoutItems = new ArrayList<>();
        int i;
        // depth of the stacked item, counted from the pinned one
        int layer = 1;
        // Walks layout indices down from leftItemCount - 1, one layer deeper each step. Each gap
        // is half the free width times decayFactor^layer, with integer halving; width 1000, item
        // 200, decay 0.8 give gaps of 320, then 256, then 204.8.
        for (i = leftItemCount - 1; i >= 0; i--, layer++) {
            double maxOffset = (getAvailableWidth() - itemWidth) / 2 * Math.pow(decayFactor, layer);
            int linearLeft = (int) (itemLeft - currentOffset * maxOffset);
            // As currentOffset goes from 0 to 1 the card slides one gap left and its scale shrinks
            // from decayFactor^(layer-1) toward decayFactor^layer; layer 1, decay 0.8, offset 0.5
            // gives 0.9.
            LayoutItem item = new LayoutItem(
                    linearLeft,
                    (float) (Math.pow(decayFactor, layer - 1) * (1.0f - (1.0f - decayFactor) * currentOffset)),
                    currentOffset,
                    linearLeft * 1.0f / startedLeft);
            // Inserted at the front, so the list ends up ordered left to right by ascending layout
            // index.
            layoutItems.add(0, item);
            itemLeft = (int) (itemLeft - maxOffset);
            // Once the next base position reaches the left edge, this card is held at its own base
            // position with the plain decayFactor^(layer-1) scale, and no deeper card is laid out.
            if (itemLeft <= 0) {
                item.setLeft((int) (itemLeft + maxOffset));
                item.setOffset(0);
                item.setProgress(item.getLeft() / startedLeft);
                item.setScale((float) Math.pow(decayFactor, layer - 1));
                break;
            }
        }
        // The front card enters from the right: with no remainder it sits at startedLeft, just
        // past the content area, and slides left as the remainder grows. At the maximum offset no
        // card lies beyond the last, so leftItemCount drops by one to name the right-most card
        // laid out.
        if (leftItemCount < itemCount) {
            int linearLeft = startedLeft - leftItemRemains;
            LayoutItem item = new LayoutItem(linearLeft, 1.0f, leftItemRemains * 1.0f / itemWidth, linearLeft * 1.0f / startedLeft);
            layoutItems.add(item.markPinned());
        } else {
            --leftItemCount;
        }
        // Layout index of the first list entry; entry i shows layout index leftMostItem + i.
        int leftMostItem = leftItemCount - (layoutItems.size() - 1);
        // During scrolls the previous pass's children are still attached; those outside the new
        // range are recycled and the rest are scrapped so getViewForPosition can reuse them.
        for (i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int adapterPosition = toLayoutIndex(getPosition(child));
            if (adapterPosition > leftItemCount || adapterPosition < leftMostItem) {
                removeAndRecycleView(child, recycler);
            }
        }
        detachAndScrapAttachedViews(recycler);
        for (i = 0; i < layoutItems.size(); i++) {
            int layoutIndex = (leftMostItem + i);
            int adapterIndex = toAdapterIndex(layoutIndex);
            if (adapterIndex >= 0 && adapterIndex < getItemCount()) {
                View view = recycler.getViewForPosition(adapterIndex);
                layoutChild(i, view, layoutItems.get(i));
            }
        }
    }

    private void layoutChild(int position, View child, LayoutItem item) {
        addView(child);
        measureChild(child);
        // Scaling keeps the centre, which moves the visible left edge in by itemWidth * (1 -
        // scale) / 2; shifting left by that keeps the visible edge at item.getLeft(). Width 200
        // and scale 0.8 give 20 px.
        int childLeft = (int) (itemWidth * (1f - item.getScale()) / 2f);
        int childTop = getPaddingTop();
        layoutDecoratedWithMargins(child,
                item.getLeft() - childLeft,
                childTop,
                item.getLeft() + itemWidth - childLeft,
                childTop + itemHeight);
        child.setScaleX(item.getScale());
        child.setScaleY(item.getScale());
        // Elevation grows with list position, so each card is drawn above those to its left and
        // the front card is on top.
        ViewCompat.setElevation(child, (position + 1) * 10);
    }

    private void measureChild(View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                itemWidth - layoutParams.leftMargin - layoutParams.rightMargin, View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                itemHeight - layoutParams.topMargin - layoutParams.bottomMargin, View.MeasureSpec.EXACTLY);
        child.measure(childWidthSpec, childHeightSpec);
    }

    private int clampScrollOffset(int scrollOffset) {
        int firstItemLimit = itemWidth;
        int lastItemLimit = itemCount * itemWidth;
        // Keeps the offset between itemWidth (layout index 0, the last adapter item, in the
        // right-most slot) and itemCount * itemWidth (adapter index 0 there).
        return Math.min(Math.max(firstItemLimit, scrollOffset), lastItemLimit);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int proposedScrollOffset = scrollOffset + dx;
        int clampedScrollOffset = clampScrollOffset(proposedScrollOffset);
        scrollOffset = clampedScrollOffset;
        layoutItems(recycler);

        // Returns the distance actually consumed, new offset minus old. Example: offset at the
        // minimum 200 and dx -50: proposed 150 clamps to 200 and the result is 0, so RecyclerView
        // sees the edge.
        return clampedScrollOffset - proposedScrollOffset + dx;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Layout order is the reverse of adapter order, so the direction and the final distance
        // come from getScrollForPosition, which pins the target.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return new PointF(Math.signum(getScrollForPosition(targetPosition)), 0);
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // LinearSmoothScroller scrolls by the negation of this value, so returning the
                // negated distance moves the offset by getScrollForPosition's amount.
                return -getScrollForPosition(getPosition(view));
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public int getScrollForPosition(int position) {
        // Offset change that brings position into the right-most full slot; positive means the
        // offset must grow. Example: 5 items, width 200, offset 530, adapter 2 is layout 2, so 600
        // - 530 = 70.
        return itemWidth * (toLayoutIndex(position) + 1) - scrollOffset;
    }


    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        // Uses itemCount from the last layout, so calls before any layout with items are ignored;
        // onLayoutChildren clamps the new offset.
        if (position < 0 || position >= itemCount) return;
        int targetItemOffset = itemWidth * (toLayoutIndex(position) + 1);

        scrollOffset = targetItemOffset;
        requestLayout();
    }

    public int toAdapterIndex(int layoutIndex) {
        // With 5 items, layout 0 is adapter 4 and layout 4 is adapter 0; the same formula inverts
        // itself.
        return itemCount - 1 - layoutIndex;
    }

    public int toLayoutIndex(int adapterIndex) {
        return itemCount - 1 - adapterIndex;
    }

    public int getAvailableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Geometry of one card for a single layout pass; layoutChild applies its left edge and scale.
     */
    static class LayoutItem {
        private boolean pinned;
        private float scale;
        private float progress;
        private float offset;
        private int left;

        public LayoutItem(int left, float scale, float offset, float progress) {
            super();
            this.left = left;
            this.scale = scale;
            this.offset = offset;
            this.progress = progress;
        }

        public LayoutItem markPinned() {
            this.pinned = true;
            return this;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public float getOffset() {
            return offset;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }
    }
}
