/*
 * Pull-to-refresh header for PtrClassicFrameLayout: a TextView that draws a LoadingDrawable over
 * its status text. setUp must be called with the frame before the PtrUIHandler callbacks can move
 * the drawable; until then indicator is null and they only change text and redraw. Its height is
 * fixed from the drawable's size, and redraw requests from the drawable repaint this view.
 */
package com.evrovan.gameworld.ui.pulldown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class GouzaiPullDownHeaderView extends TextView implements PtrUIHandler {

    /**
     * Created in init, which every constructor calls, so it exists before the first measure or
     * draw.
     */
    LoadingDrawable loadingDrawable;

    PtrTensionIndicator indicator;
    PtrClassicFrameLayout ptrFrame;

    public GouzaiPullDownHeaderView(Context context) {
        super(context);
        init();
    }

    public GouzaiPullDownHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GouzaiPullDownHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingDrawable = new LoadingDrawable(getContext(), this);
        setGravity(Gravity.BOTTOM | Gravity.CENTER);
        int color = Color.parseColor("#fec6ba");
        setTextColor(color);
    }

    /*接收PtrFrameLayout*/
    public void setUp(PtrClassicFrameLayout ptrFrame) {
        // The header keeps this indicator so it can read the pull offset and over-drag percent the
        // frame records in it.
        indicator = new PtrTensionIndicator();
        this.ptrFrame = ptrFrame;
        this.ptrFrame.setPtrIndicator(indicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is five quarters of the drawable size plus vertical padding; a size of 80 gives
        // 100 plus padding. EXACTLY fixes this height whatever the text needs.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(loadingDrawable.getSize() * 5 / 4
                + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        if (loadingDrawable != null) {
            // The drawable starts at the top-left padding and spans the view's full width and
            // height.
            loadingDrawable.setBounds(x, y, x + right - left, y + bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadingDrawable != null) {
            loadingDrawable.draw(canvas);
        }
    }

    // ========================================================================
    // the code below is about implement PtrUIHandler
    // ========================================================================

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Returns the drawable to its start state and restores the release prompt for the next
        // pull.
        if (loadingDrawable != null) {
            loadingDrawable.reset();
        }
        setText("松手刷新成功...");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("松手刷新成功...");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (loadingDrawable != null && indicator != null) {
            // onUIRefreshBegin starts the drawable and onUIRefreshComplete stops it. Both apply the current offset and progress
            // before redrawing.
            loadingDrawable.start();
            // Offset comes from the current pull distance and progress from the over-drag percent,
            // both read from the tension indicator installed in setUp.
            loadingDrawable.setOffset(indicator.getCurrentPosY());
            loadingDrawable.setProgress(indicator.getOverDragPercent());
        }
        setText("正在加载...");
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (loadingDrawable != null && indicator != null) {
            loadingDrawable.stop();
            loadingDrawable.setOffset(indicator.getCurrentPosY());
            loadingDrawable.setProgress(indicator.getOverDragPercent());
        }
        setText("加载完成");
        invalidate();
    }




    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (loadingDrawable != null && indicator != null) {
            // Called on every movement of the pull, so the drawable follows the finger.
            loadingDrawable.setOffset(indicator.getCurrentPosY());
            loadingDrawable.setProgress(indicator.getOverDragPercent());
        }
        invalidate();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Repaints this view when loadingDrawable asks to be redrawn; any other drawable gets
        // TextView's default handling.
        if (dr == loadingDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }
}
