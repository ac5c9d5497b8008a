/*
 * Draws a thin grey line under each visible row of a RecyclerView, from 75dp in from the left to
 * 8dp short of the right edge. getItemOffsets reserves half a dp below every row, and onDraw
 * paints the line at each child's bottom, the top edge of that gap.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class AnchorDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = SizeUtils.dp2px(0.5f);
    private int dividerStartX = SizeUtils.dp2px(75f);
    private int dividerEndInset = SizeUtils.dp2px(8f);

    Paint dividerPaint;

    public AnchorDividerDecoration(){
        super();

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#d5d5d5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        c.save();
        for(int i = 0; i < parent.getChildCount(); i++){
            View childView = parent.getChildAt(i);
            // With 3x density on a 1080px wide list, the line runs from x 225 to 1080 - 24 = 1056.
            // It is redrawn for each attached child on every frame.
            c.drawLine(dividerStartX, childView.getBottom(), parent.getWidth() - dividerEndInset, childView.getBottom(), dividerPaint);
        }
        c.restore();
    }
}
