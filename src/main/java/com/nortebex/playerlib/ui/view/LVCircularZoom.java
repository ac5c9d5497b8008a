/*
 * Draws a row of equally spaced dots across the view's width and paints one of them gray and the
 * rest white, as a loading indicator. LVBase drives it: onInit builds the paint, each animation
 * update redraws, and each animation repeat advances currentIndex, so the gray dot steps to the
 * next position and wraps around.
 */
package com.nortebex.playerlib.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.nortebex.playerlib.util.DensityUtil;

/**
 * 小圆点依次高亮的加载动画，通过重载onDraw函数来实现view视觉上的改变。
 */
public class LVCircularZoom extends LVBase {
    //view实际的宽度和高度
    private float                measuredWidth = 0;
    private float                measuredHeight = 0;
    //小圆点的半径
    private float                dotRadius = DensityUtil.dp2px(getContext(), 5);
    //小圆点的个数
    private int                  dotCount = 3;
    //画笔
    private Paint                paint;
    //动画重复的次数，用于决定高亮的小圆点
    private int currentIndex = 0;

    public LVCircularZoom(Context context) {
        super(context);
    }

    public LVCircularZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVCircularZoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets an equal slot of the width and sits at the slot's centre; with a width of
        // 90 and 3 dots, slots are 30 wide and centres fall at 15, 45 and 75.
        float circlePadding = measuredWidth / dotCount;
        for (int i = 0; i < dotCount; i++) {
            // The modulo wraps the ever-growing repeat counter: currentIndex 4 gives 4 % 3 = 1, so
            // the middle dot is gray.
            if (i == currentIndex % dotCount) {
                paint.setColor(Color.GRAY);
                canvas.drawCircle(circlePadding * i + circlePadding / 2, measuredHeight / 2,
                    dotRadius, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(circlePadding * i + circlePadding / 2, measuredHeight / 2,
                    dotRadius, paint);
            }
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void prepareAnimation() {
    }

    @Override
    protected void onAnimationRepeat(Animator animation) {
        // Advancing only on repeat, not on each update, holds the gray dot in place for one whole
        // animation cycle.
        currentIndex++;
    }

    @Override
    protected void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidate();
    }

    @Override
    protected int resetAnimation() {
        // Restarts the highlight at the first dot.
        currentIndex = 0;
        return 0;
    }

    @Override
    protected void onInit() {
        initPaint();
    }

    @Override
    protected int getRepeatMode() {
        return 1;
    }

    @Override
    protected int getRepeatCount() {
        return -1;
    }
}
