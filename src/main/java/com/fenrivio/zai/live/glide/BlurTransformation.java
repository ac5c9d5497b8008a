/*
 * A Glide bitmap transformation that shrinks the source by the sampling factor onto a pooled
 * bitmap and then blurs that bitmap with FastBlur at the given radius. radius and sampling are the
 * whole identity: equals, hashCode and the disk cache key all derive from them, so instances with
 * the same pair share cached results.
 */
package com.fenrivio.zai.live.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fenrivio.zai.live.utils.FastBlur;

import java.security.MessageDigest;

/**
 * 高斯模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    private static final String KEY = "jp.wasabeef.glide.transformations.BlurTransformation." + VERSION;

    /**
     * Defaults are radius 25 and sampling 1, where a sampling of 1 means no shrinking.
     */
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division, so a 1080 by 720 image with sampling 4 becomes 270 by 180; sampling
        // must be at least 1, because zero would divide by zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source be drawn at the origin and
        // land exactly in the smaller bitmap, and the filter flag smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // Only the shrunken bitmap is blurred, and outWidth and outHeight play no part in the
        // result size.
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, radius 25 with sampling 1 gives KEY.hashCode() plus 25010.
        return KEY.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // radius and sampling are appended directly with no separator, so radius 25 with sampling
        // 1 adds the text 251 to the key.
        messageDigest.update((KEY + radius + sampling).getBytes(CHARSET));
    }
}
