/*
 * Crops a bitmap to a centered square whose side is the source's shorter edge, drawing it with
 * bitmap filtering into a square bitmap taken from Glide's BitmapPool. equals, hashCode and the
 * disk cache key all derive from the constant ID, so every instance counts as the same
 * transformation for caching.
 */
package com.fenrivio.zai.live.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 剪切为图片
 */
public class SquareCropTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    /**
     * Bumping VERSION changes ID and therefore every cache key, so results cached under the old
     * key are no longer reused.
     */
    private static final String ID = "cjz.SquareTransformation" + VERSION;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int x = 0,y = 0;
        // Example: a 400x300 source gives x = 50 and a 300x300 result drawn at (-50, 0), keeping
        // columns 50 to 349; a portrait source is shifted up by y instead.
        if(width > height){
            x = (width - height) / 2;
            width = height;
        }else{
            y = (height - width) / 2;
        }
        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, -x, -y, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SquareCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "SquareTransformation()";
    }

}
