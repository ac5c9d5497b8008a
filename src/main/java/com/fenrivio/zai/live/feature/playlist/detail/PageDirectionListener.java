/*
 * Turns ViewPager page callbacks into forward or backward page events for subclasses. Scroll
 * callbacks record the last scrolled position, and state changes mark whether a drag or settle is
 * under way. A selection made during one is compared with that position to choose the hook.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.support.v4.view.ViewPager;

public abstract class PageDirectionListener implements ViewPager.OnPageChangeListener {
    private final static String TAG = "a";

    int currentPage = 0;
    boolean dragging = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is idle, a selection fires neither hook.
        if (dragging) {
            // Ties go backward: with currentPage 3, selecting 3 calls onBackwardPage, while
            // selecting 4 calls onForwardPage.
            if (currentPage < position) {
                onForwardPage(position);
            } else {
                onBackwardPage(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                dragging = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                dragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                dragging = true;
                break;
            default:
                break;
        }
    }

    public abstract void onForwardPage(int position);

    public abstract void onBackwardPage(int position);
}
