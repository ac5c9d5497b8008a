/*
 * Draws its drawable so that the icon's middle lines up with the middle of the glyphs, instead of
 * letting it rest on the baseline.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The edit icon after a title: an image span drawn centred on the text line rather than sitting
 * on the baseline.
 */
public class EditIconSpan extends ImageSpan {

    public EditIconSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Middle of the glyphs (ascent is negative), then up by half the icon.
        int translateY = y + (metrics.descent + metrics.ascent) / 2
                - drawable.getBounds().height() / 2;
        // With ascent -30, descent 8 and a 20 px icon, the top lands at y - 11 - 10 = y - 21; save
        // and restore keep this translation off the text drawn after the span.
        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
