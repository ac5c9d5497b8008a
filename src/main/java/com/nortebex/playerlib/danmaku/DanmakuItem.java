/*
 * Holds one danmaku string with its own white, shadowed 16sp paint, and an x position that starts
 * at the view's width, so the text begins just past the right edge. The owning view first assigns
 * a row with setRow. Then, on each frame, it calls move, isOut and draw; the item keeps no
 * reference to the view.
 */
package com.nortebex.playerlib.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One line of danmaku text that enters at the right edge of a view of the given width and moves
 * left a fixed step per frame.
 */
public class DanmakuItem {

    private final String text;
    private final Paint paint;
    private final float textWidth;
    private final float step;
    private float x;
    private float y;

    public DanmakuItem(Context context, String text, int viewWidth) {
        this.text = text;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        textWidth = paint.measureText(text);
        // The step is 2dp in pixels; at density 3 that is 6px. So a 200px-wide text entering a
        // 1080px view needs 214 moves: after 213 moves x is -198 and x plus the width is 2, and
        // after 214 moves it is -4, so isOut turns true.
        step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        x = viewWidth;
    }

    public String getText() {
        return text;
    }

    /**
     * Height of one text line, used by the view to place items in rows.
     */
    public float getLineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public void setRow(int row) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y is a text baseline. The ascent is negative, so subtracting it puts the top of the text
        // at row times the line height. With an ascent of -38 and a descent of 10, the line height
        // is 48, and row 2 gives y = 96 + 38 = 134.
        y = row * getLineHeight() - fm.ascent;
    }

    public void move() {
        x -= step;
    }

    /**
     * True once the whole text has left the view on the left side.
     */
    public boolean isOut() {
        return x + textWidth < 0;
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }
}
