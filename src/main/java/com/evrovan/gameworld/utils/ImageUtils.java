/*
 * Bitmap helpers: a downsampled video frame, JPEG saving and scaling through utilcode, and a left
 * compound drawable for a TextView.
 */
package com.evrovan.gameworld.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class ImageUtils {

    /**
     * A frame of the video at videoPath as a thumbnail of the given kind
     * (MediaStore.Video.Thumbnails), halved in size while it stays at least reqWidth x reqHeight.
     * Null when no frame can be read.
     */
    public static Bitmap decodeSampledBitmap(String videoPath, int reqHeight, int reqWidth, int kind) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int sampleSize = 1;
        // Note the argument order: reqHeight comes before reqWidth. The loop doubles sampleSize
        // while one more halving still meets both minimums. For example, a 640x480 frame with
        // 160x120 wanted goes 1, 2, 4 (160x120 still fits) and stops before 8, giving a 160x120
        // result.
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        if (sampleSize == 1) {
            return frame;
        }
        Bitmap sampled = Bitmap.createScaledBitmap(frame, width / sampleSize, height / sampleSize, true);
        // The full-size frame is not needed once the scaled copy exists, so recycling it frees its
        // pixels early.
        frame.recycle();
        return sampled;
    }

    /**
     * Writes bitmap to path as JPEG of the given quality (0-100), creating missing folders. A null
     * bitmap writes nothing.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return com.blankj.utilcode.util.ImageUtils.scale(bitmap, width, height);
    }

    /**
     * Shows the drawable at its own size left of the text.
     */
    public static void setTextDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
