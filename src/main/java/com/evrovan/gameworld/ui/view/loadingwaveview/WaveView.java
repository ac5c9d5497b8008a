/*
 * Draws a translucent disc and, clipped to it, a filled shape with a sine top whose height is the
 * progress share of the diameter. Each frame adds PHASE_STEP to the phase and asks for another
 * frame, so the surface travels while the level stays put. This loop runs only while progress is
 * strictly between 0 and 100 and the view is shown, and it starts again on the next draw, such as
 * the one setProgress asks for.
 */
package com.evrovan.gameworld.ui.view.loadingwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading progress drawn as water in a round glass: the level rises with setProgress (0..100)
 * and its surface moves as a wave while the view is shown.
 */
public class WaveView extends View {

    private static final int WAVE_COLOR = Color.parseColor("#FE7053");
    private static final int GLASS_COLOR = Color.parseColor("#33FFFFFF");
    /**
     * Surface shift per frame, in radians of the wave.
     */
    private static final float PHASE_STEP = 0.12f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int progress;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setColor(WAVE_COLOR);
        wavePaint.setStyle(Paint.Style.FILL);
        glassPaint.setColor(GLASS_COLOR);
        glassPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Water level in percent; values outside 0..100 are taken as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The disc fits the smaller side of the padded area and is centred in it.
        float radius = Math.min(width, height) / 2f;

        canvas.drawCircle(cx, cy, radius, glassPaint);

        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        float left = cx - radius;
        float bottom = cy + radius;
        // At 200 × 200 with no padding the radius is 100, so progress 30 puts the level 60 px
        // above the bottom, with an 8 px amplitude and one full wave across the 200 px width.
        float level = bottom - 2 * radius * progress / 100f;
        float amplitude = radius * 0.08f;
        float waveLength = 2 * radius;
        wavePath.reset();
        wavePath.moveTo(left, bottom);
        // Samples every 2 px, which gives 101 points for that width; the path climbs from the
        // bottom left to the surface, runs along it and drops down the right side, and the circle
        // clip rounds its corners.
        for (float x = 0; x <= 2 * radius; x += 2) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / waveLength + phase);
            wavePath.lineTo(left + x, y);
        }
        wavePath.lineTo(left + 2 * radius, bottom);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        // Keeps the surface moving while some water shows and the view is on screen.
        if (progress > 0 && progress < 100 && isShown()) {
            phase += PHASE_STEP;
            postInvalidateOnAnimation();
        }
    }
}
