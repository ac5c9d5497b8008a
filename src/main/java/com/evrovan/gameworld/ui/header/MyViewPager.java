/*
 * A ViewPager whose touch paging stays off until setCanScroll(true) is called.
 */
package com.evrovan.gameworld.ui.header;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    float startX = 0, startY = 0, lastX = 0;
    private boolean canScroll = false;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setCanScroll(boolean isCanScroll) {
    	canScroll=isCanScroll;
    }

    public MyViewPager(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent arg) {
        if(canScroll) {
        	return super.onTouchEvent(arg);
    	}
        // While disabled, both handlers return false, so the pager neither consumes nor intercepts
        // touches and child views receive them; pages can still change from code.
        return false;
    }
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(canScroll) {
            return super.onInterceptTouchEvent(event);
    	}  
        return false;  
    } 
    
}
