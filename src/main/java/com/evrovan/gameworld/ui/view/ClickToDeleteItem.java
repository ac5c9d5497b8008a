/*
 * A FrameLayout row whose first child is the content and second the delete view, laid out just
 * right of the content. open and close animate the horizontal scroll with a Scroller to reveal or
 * hide the delete view. computeScroll advances that animation each frame and tells the listener
 * when it ends, and reset jumps straight back to closed.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ClickToDeleteItem extends FrameLayout {
    private int contentWidth;
    private int contentHeight;
    private int deleteWidth;
    private View contentView;
    private View deleteView;

    private ScrollDirection direction = ScrollDirection.Close;
    private Scroller scroller;
    private OnItemOpenOrCloseListener listener;

    public ClickToDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are picked up only here, so the view must be inflated from XML with both
        // children.
        contentView = this.getChildAt(0);
        deleteView = this.getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        contentWidth = contentView.getMeasuredWidth();
        // Both children are laid out with the delete view's measured height.
        contentHeight = deleteView.getMeasuredHeight();
        deleteWidth = deleteView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Replaces FrameLayout's stacking: the delete view sits from contentWidth to contentWidth
        // + deleteWidth, outside the unscrolled area.
        contentView.layout(0, 0, contentWidth, contentHeight);
        deleteView.layout(contentWidth, 0, contentWidth + deleteWidth, contentHeight);
    }

    public void open() {

        if (direction != ScrollDirection.Open) {
            // direction is set at once, so isClosed reports the target state while the animation
            // runs.
            direction = ScrollDirection.Open;
            // The distance is measured from the current scroll, so a half-open row still ends at
            // deleteWidth: with deleteWidth 180 and scrollX 60 it moves 120.
            scroller.startScroll(getScrollX(), 0, deleteWidth - getScrollX(), 0);
            invalidate();
        }
    }

    public void close() {

        if (direction != ScrollDirection.Close) {
            direction = ScrollDirection.Close;
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            invalidate();
        }
    }

    public void reset() {
        scroller.abortAnimation();
        scrollTo(0, 0);
        // Children are laid out again, and onClose fires even if the row was already closed.
        contentView.layout(0, 0, contentWidth, contentHeight);
        deleteView.layout(contentWidth, 0, contentWidth + deleteWidth, contentHeight);
        direction = ScrollDirection.Close;

        if (listener != null) {
            listener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            // The listener fires once, on the frame where the scroller finishes, according to the
            // last requested direction.
            if (scroller.isFinished()) {
                if (direction == ScrollDirection.Close) {
                    if (listener != null) {
                        listener.onClose(this);
                    }
                } else if (direction == ScrollDirection.Open) {
                    if (listener != null) {
                        listener.onOpen(this);
                    }
                }
            }
        }
    }

    public void setOnItemOpenOrCloseListener(OnItemOpenOrCloseListener listener) {
        this.listener = listener;
    }

    public enum ScrollDirection {
        Open,
        Close,
    }

    public ScrollDirection getDirection() {
        return direction;
    }

    public boolean isClosed() {
        return direction != ScrollDirection.Open;
    }

    public interface OnItemOpenOrCloseListener {
        void onOpen(ClickToDeleteItem view);
        void onClose(ClickToDeleteItem view);
    }
}
