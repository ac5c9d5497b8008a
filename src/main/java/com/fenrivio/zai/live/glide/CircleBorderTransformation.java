/*
 * A Glide transformation that crops the centre square of an image, paints it as a circle through a
 * bitmap shader, and strokes a border ring over its edge. The border width is given in dp and
 * converted once with the system display density. Colour and width live in mBorderPaint, which
 * every transform reuses.
 */
package com.fenrivio.zai.live.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 带边框的圆形图片
 */
public class CircleBorderTransformation extends BitmapTransformation {

    private Paint mBorderPaint;
    private float mBorderWidth;

    /**
     * @param borderWidth  dp
     * @param borderColor color
     */
    public CircleBorderTransformation(int borderWidth, int borderColor) {

        // System density is used, so a 2 dp border on a 3.0-density screen strokes 6 pixels.
        float density = Resources.getSystem().getDisplayMetrics().density;
        mBorderWidth = borderWidth * density;

        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }

        // Half the border width is taken off the shorter side. A 200 by 300 image with a 6 px
        // border gives size 197 and offsets x 1 and y 51, which centres the crop.
        final int size = (int) (Math.min(toTransform.getWidth(), toTransform.getHeight()) - (mBorderWidth / 2));
        final int x = (toTransform.getWidth() - size) / 2;
        final int y = (toTransform.getHeight() - size) / 2;

        Bitmap source = Bitmap.createBitmap(toTransform, x, y, size, size);

        // A pooled bitmap is preferred, and a new one is allocated only if the pool returns none.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source and result are both size by size, so the shader maps pixels one to one and
        // the circle shows the cropped square unscaled.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (mBorderPaint != null) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the bitmap. With r 98.5 and a 6 px border it draws at 95.5 and
            // covers 92.5 to 98.5.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
