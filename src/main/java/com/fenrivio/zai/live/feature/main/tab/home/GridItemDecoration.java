/*
 * Adds a 5-pixel horizontal gap to grid cells that span two columns and carry an Integer tag of 6.
 * The cell at span index 0 gets the gap on its right and any other span index gets it on its left.
 * All other cells keep the default zero offsets.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast requires the RecyclerView to use a GridLayoutManager, whose layout params hold
        // the cell's span size and starting span index.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        final int spanSize = lp.getSpanSize();
        final int spanIndex = lp.getSpanIndex();
        if (spanSize == 2) {
            Object tag = view.getTag();
            if (tag != null && 6 == (Integer) tag) {
                if (spanIndex == 0) {
                    outRect.right = 5;
                } else {
                    outRect.left = 5;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
