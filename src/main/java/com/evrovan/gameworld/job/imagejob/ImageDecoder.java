/*
 * Decodes image files or byte arrays in two passes. The first pass reads only the bounds, so the
 * second can pick a power-of-two sample size. transform then post-processes a decoded bitmap with
 * an optional box blur approximating a Gaussian and an optional circular crop. The loaders call
 * decodeFile or decodeBytes, and ImageJobManager calls transform on their result, so the blur
 * works on already sampled pixels. Every method is static and keeps no state.
 */
package com.evrovan.gameworld.job.imagejob;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image data no larger than needed and applies the finishing steps of a DecodeOption and
 * an ImageType (blur, circle).
 */
public class ImageDecoder {

    /**
     * How to decode: the longest side to decode at least (0 = the screen's width; the image is
     * sampled down by powers of two while it stays at least that large), and a blur radius in
     * pixels of the decoded image (0 = none).
     */
    public static class DecodeOption {
        final int maxSize;
        final int blurRadius;

        public DecodeOption(int maxSize, int blurRadius) {
            this.maxSize = maxSize;
            this.blurRadius = blurRadius;
        }
    }

    static Bitmap decodeFile(String path, DecodeOption option) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds only: no pixels are allocated, and the sizes land in bounds.outWidth and
        // outHeight for sampled to read.
        BitmapFactory.decodeFile(path, bounds);
        return BitmapFactory.decodeFile(path, sampled(bounds, option));
    }

    static Bitmap decodeBytes(byte[] data, DecodeOption option) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        return BitmapFactory.decodeByteArray(data, 0, data.length, sampled(bounds, option));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds, DecodeOption option) {
        // A null option or a non-positive maxSize falls back to the system display's width in
        // pixels.
        int target = option != null && option.maxSize > 0 ? option.maxSize
                : Resources.getSystem().getDisplayMetrics().widthPixels;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Halves while the halved longest side still reaches the target. For example, 4000 pixels
        // with target 1080 tries 2000 (keep, sample 2), then 1000 (below target, stop), so the
        // image decodes 2000 wide. Unreadable bounds leave sample at 1.
        while (longest / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    /** Blurs when the option asks for it, and cuts a CIRCLE_IMAGE to a circle. */
    static Bitmap transform(Bitmap bitmap, ImageType type, DecodeOption option) {
        // Blur comes first, on the full rectangle; the circle is then cut from the blurred image.
        if (option != null && option.blurRadius > 0) {
            bitmap = blur(bitmap, option.blurRadius);
        }
        if (type == ImageType.CIRCLE_IMAGE) {
            bitmap = circle(bitmap);
        }
        return bitmap;
    }

    /** The centred square of the bitmap inside a circle, transparent outside. */
    private static Bitmap circle(Bitmap bitmap) {
        // The shorter side sets the square. For a 300x200 image, the matrix shifts by -50 across,
        // so source columns 50..249 fill the 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Three box-blur passes each way, close to a Gaussian blur of the given radius. */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The whole image is held as ARGB ints in two arrays of w*h each; a 1000x1000 image needs
        // two 4 MB arrays.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass blurs rows into temp, then columns back into pixels, so after three passes the
        // result is back in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within radius along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            // Running sums of the window: each step adds the pixel entering at i+radius and drops
            // the one leaving at i-radius-1, so a line costs the same whatever the radius.
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // Starting at -radius fills the window with the first pixels before the first output
            // at i = 0.
            for (int i = -radius; i < length; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[rows ? line * w + add : add * w + line];
                    // Alpha is unpacked with >>> so the sign bit of an opaque pixel does not make
                    // it negative.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int drop = i - radius - 1;
                if (drop >= 0) {
                    int p = in[rows ? line * w + drop : drop * w + line];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                // count is the number of pixels really inside the window, smaller near the ends,
                // so edges average fewer pixels instead of padding; with radius 2 at i = 0 the
                // window holds pixels 0..2 and count is 3.
                if (i >= 0 && i < length) {
                    out[rows ? line * w + i : i * w + line] =
                            (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }
    }
}
