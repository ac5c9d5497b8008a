/*
 * Paints a pull-to-refresh arc at the bottom of its bounds. setOffset and setProgress tell it how
 * far the header is uncovered and how far it is pulled, and draw turns these into a centre point
 * and an arc length. After start, each draw turns the arc by a fixed step and calls invalidateSelf
 * for the next frame, so the spin lasts until stop or reset.
 */
package com.evrovan.gameworld.ui.pulldown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Pull-to-refresh indicator: a ring that closes as the list is pulled (setProgress) and spins
 * while the refresh runs (start/stop). It sits centred in the part of the header the pull has
 * uncovered (setOffset).
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final int SIZE_DP = 32;
    private static final int COLOR = Color.parseColor("#FE7053");
    /**
     * Gap left open in a fully pulled ring, in degrees.
     */
    private static final float MIN_GAP = 60f;
    /**
     * The arc turns this much per drawn frame, so a full turn takes 36 frames and the speed
     * follows the frame rate.
     */
    private static final float SPIN_STEP = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final int size;
    private int offset;
    private float progress;
    private float rotation;
    private boolean running;

    public LoadingDrawable(Context context, View callback) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (SIZE_DP * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(COLOR);
        // invalidateSelf, called by the setters and by each spin frame, reaches this view.
        setCallback(callback);
    }

    /**
     * Width and height of the ring, in pixels.
     */
    public int getSize() {
        return size;
    }

    /**
     * How far the header is pulled into view, in pixels.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    /**
     * Pull beyond the refresh height, 0 at the start; 1 and more close the ring as far as it goes.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, progress);
        invalidateSelf();
    }

    public void reset() {
        running = false;
        offset = 0;
        progress = 0f;
        rotation = 0f;
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A running spin still draws at offset 0, in the lowest size pixels of the bounds.
        if (offset <= 0 && !running) {
            return;
        }
        // Centre of the uncovered strip at the bottom of the header, never higher than the ring
        // fits.
        float visible = Math.max(offset, size);
        float cx = bounds.exactCenterX();
        float cy = bounds.bottom - visible / 2f;
        // The ring is inset by a whole stroke width, while only half of the stroke lies outside
        // the path: at density 2, size 64 and stroke 6 give radius 26, with paint reaching 29 of
        // the 32 pixels.
        float half = size / 2f - paint.getStrokeWidth();
        ring.set(cx - half, cy - half, cx + half, cy + half);

        // A progress of 0.5 gives 300 × 0.5 = 150 degrees; from 1 on, and while running, the sweep
        // stays at 300.
        float sweep = running ? 360f - MIN_GAP : (360f - MIN_GAP) * Math.min(progress, 1f);
        // Minus 90 starts the arc at the top, because drawArc measures angles from the right.
        canvas.drawArc(ring, rotation - 90f, sweep, false, paint);

        if (running) {
            rotation = (rotation + SPIN_STEP) % 360f;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
