/*
 * A ViewPager that fires a load-more callback when the user pages backward onto page 0 of a
 * reversed list, and that can jump one page past an anchor set from outside. It can also swallow
 * horizontal drags in either direction, using flags set through setForbidScroll. Both paging
 * directions are reported to statistics.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.statistics.Stat;

import java.util.List;

public class ZhViewPager extends ViewPager {

    private static final String TAG = "ZhViewPager";
    List<PlayAlbum> albums;
    boolean reverse;
    /**
     * -1 means no anchor; a value of 0 or more makes the next forward or backward page change jump
     * relative to it and then clears it.
     */
    private int anchorPoint = -1;

    public ZhViewPager(@NonNull Context context) {
        super(context);
    }

    public ZhViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorPoint(int point) {
        anchorPoint = point;
    }

    public int getAnchorPoint() {
        return anchorPoint;
    }

    /**
     * Reads the album list once from the current adapter, so it must be called after setAdapter.
     */
    public void setupPageListener() {
        PagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            albums = ((PlayListDetailAdapter) pagerAdapter).getAlbums();
        }

        this.addOnPageChangeListener(new PageDirectionListener() {

            @Override
            public void onForwardPage(int position) {
                Stat.getInstance().bodan_details_slide("left");

                if (albums != null) {
                    // 滑到头了
                    if (anchorPoint >= albums.size()) {
                        return;
                    }
                }

                if (anchorPoint >= 0) {
                    // Example: with anchor 3 the pager moves to item 4, and the anchor goes back
                    // to -1.
                    int current = anchorPoint + 1;
                    anchorPoint = -1;
                    setCurrentItem(current);
                }
            }

            @Override
            public void onBackwardPage(int position) {
                Stat.getInstance().bodan_details_slide("right");

                // Only a reversed list loads more here, and only when the user arrives at item 0.
                if (reverse && position == 0) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }

                if (anchorPoint >= 0) {
                    int current = anchorPoint - 1;
                    anchorPoint = -1;
                    setCurrentItem(current);
                }
            }
        });
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean mReverse) {
        reverse = mReverse;
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }

    LoadMoreListener loadMoreListener;

    float lastTouchX;
    boolean forbidScrollRight;
    boolean forbidScrollLeft;

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Takes effect from the next move event that dispatchTouchEvent sees.
     */
    public void setForbidScroll(boolean forbidScrollLeft, boolean forbidScrollRight) {
        this.forbidScrollLeft = forbidScrollLeft;
        this.forbidScrollRight = forbidScrollRight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal distance since the previous accepted event; positive means the finger
                // moved right, for example from x=100 to x=130 gives 30.
                float x = ev.getX() - lastTouchX;
                if (x > 0) {
                    // touch from left to right, scroll left
                    if (forbidScrollLeft) {
                        // Returning true consumes the event, so the pager never sees the drag.
                        return true;
                    }

                } else if (forbidScrollRight) {
                    return true;
                }

                // Updated only for moves that pass, so a blocked drag keeps measuring from the
                // last accepted point.
                lastTouchX = ev.getX();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
