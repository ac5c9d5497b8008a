/*
 * Reveals a delete panel by scrolling a two-child frame sideways. The first child fills the row,
 * and the second is laid out just to its right, outside the visible area. open and close animate
 * scrollX by the panel width with a Scroller, and computeScroll steps the scroll each frame and
 * tells the listener when the animation ends. reset jumps back to closed without animating.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ClickToDeleteItem extends FrameLayout {

    /**
     * 左右滑动类型
     */
    public enum ScrollDirection {
        Open,//打开删除布局
        Close//关闭删除布局
    }

    /**
     * 展开或关闭滑动监听器
     */
    public interface OnItemOpenOrCloseListener {
        void onOpen(ClickToDeleteItem itemView);//删除布局已经打开

        void onClose(ClickToDeleteItem itemView);//删除布局已经关闭
    }

    private View contentView;
    private View deleteView;
    private Scroller scroller;
    private OnItemOpenOrCloseListener listener;

    private int deleteWidth;
    private int contentWidth;
    private int contentHeight;

    /**
     * Holds the target state, which is set when an animation starts rather than when it ends, so
     * isClosed reports the target.
     */
    private ScrollDirection direction = ScrollDirection.Close;//删除布局隐藏

    public ClickToDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children from XML, in this order: content, then the delete panel.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measured sizes are cached here for onLayout and reset. Both children take their height
        // from the delete panel's measured height.
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = deleteView.getMeasuredHeight();
        deleteWidth = deleteView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after FrameLayout's own pass and overrides its placement, so the panel stays to the
        // right of the content whatever its gravity.
        contentView.layout(0, 0, contentWidth, contentHeight);
        deleteView.layout(contentWidth, 0, contentWidth + deleteWidth, contentHeight);
    }



    public void open() {
        if (direction != ScrollDirection.Open) {
            direction = ScrollDirection.Open;
            // Moves by deleteWidth from the current offset: from 0 with a 200px panel, the scroll
            // ends at 200 and the panel is fully shown. A repeat call while already opening is
            // ignored.
            scroller.startScroll(getScrollX(), 0, deleteWidth, 0);
            invalidate();
        }
    }

    public void close() {
        if (direction != ScrollDirection.Close) {
            direction = ScrollDirection.Close;
            scroller.startScroll(getScrollX(), 0, -deleteWidth, 0);
            invalidate();
        }
    }

    /**
     * Re-lays out the children, returns scrollX to 0 and fires onClose at once, without animating.
     */
    public void reset() {
        scroller.abortAnimation();
        scrollTo(0, 0);
        contentView.layout(0, 0, contentWidth, contentHeight);
        deleteView.layout(contentWidth, 0, contentWidth + deleteWidth, contentHeight);
        direction = ScrollDirection.Close;
        if (listener != null) {
            listener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and invalidates to request the next frame.
        // On the frame where the animation finishes, onOpen or onClose fires according to
        // direction.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();

            if(scroller.isFinished()){
                if(direction == ScrollDirection.Close){
                    if(listener != null){
                        listener.onClose(this);
                    }
                }else if(direction == ScrollDirection.Open){
                    if(listener != null){
                        listener.onOpen(this);
                    }
                }
            }

        }
    }

    public OnItemOpenOrCloseListener getListener() {
        return listener;
    }

    public void setOnItemOpenOrCloseListener(OnItemOpenOrCloseListener listener) {
        this.listener = listener;
    }

    public ScrollDirection getDirection() {
        return direction;
    }

    public boolean isClosed(){
        return direction != ScrollDirection.Open;
    }
}
