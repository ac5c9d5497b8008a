/*
 * Receives position changes from GalleryLayoutManager and ViewPagerLayoutManager, which call its
 * methods at different moments.
 */
package com.fenrivio.zai.live.view.verticalscroll;

public interface ScrollCallback {
    void onPositionChanged(int position);

    void onPositionChangedAnimated(int position, boolean isLast);

    void onDirectionPositionChanged(boolean forward, int position);
}
