/*
 * A ViewPager that decides during each gesture whether its parent may intercept touches. It blocks
 * the parent on ACTION_DOWN and keeps blocking while the horizontal distance from the down point
 * exceeds the vertical one. It releases the parent when the vertical distance is equal or greater,
 * and when the gesture ends. Whether the pager itself intercepts is still left to ViewPager.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager，解决与父控件的滑动冲突
 */
public class GameWorldViewPager extends ViewPager {

    private float downX;
    private float downY;

    public GameWorldViewPager(Context context) {
        super(context);
    }

    public GameWorldViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float moveX, moveY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // For example, down at (100,100) and move to (130,110): 30 > 10, so the parent
                // stays blocked. A move to (110,140) releases it, since 10 < 40. A tie also
                // releases it.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
