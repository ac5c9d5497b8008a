/*
 * Gives each grid cell full outer and bottom spacing and halves the sides that face the other
 * column.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Two columns: halve the inner gap between neighbouring items
        if(parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = spacing / 2;
        } else if(parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = spacing / 2;
        }
    }
}
