/*
 * Blocks user swipes on a ViewPager while a flag is off; setCurrentItem still changes pages.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is off until setCanScroll(true). Pages can still be changed from code.
 */
public class MyViewPager extends ViewPager {
    private boolean canScroll = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches reach the page's children, and because onTouchEvent
        // returns false the pager never drags.
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}
