/*
 * Separates FastSee rows with a full-width grey hairline. getItemOffsets adds half a dp below
 * every child, the footer included, and onDraw paints a line at each visible child's bottom edge,
 * beneath the item views.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class FastSeeDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = SizeUtils.dp2px(0.5f);

    Paint dividerPaint;

    public FastSeeDividerDecoration(){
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
            // Unlike the anchor list divider, this one spans from x 0 to the full parent width
            // with no insets.
            c.drawLine(0, childView.getBottom(), parent.getWidth(), childView.getBottom(), dividerPaint);
        }
        c.restore();
    }
}
