/*
 * Forwards each vertical scroll change of this ScrollView to a single listener, passing only the
 * new scroll top; the horizontal and old positions are dropped.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its vertical scroll position.
 */
public class MyScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Fires for user scrolls and programmatic scrolls alike, since onScrollChanged runs on
            // every change of scroll position.
            scrollListener.onScroll(t);
        }
    }
}
