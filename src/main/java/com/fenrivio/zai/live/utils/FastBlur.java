/*
 * Blurs a bitmap by running a horizontal and then a vertical running-sum box blur three times on
 * plain int arrays, with clamp and index helping boxBlur. Pixels pass from pix to tmp and back, so
 * each round ends in pix, which is then written into the bitmap. The bitmap passed in is changed
 * only when reuse is allowed and it is mutable.
 */
package com.fenrivio.zai.live.utils;

import android.graphics.Bitmap;

/**
 * Box blur, run three times per axis, which comes close to a Gaussian blur.
 */
public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the bitmap unblurred, which is still a copy unless reuse
        // applied; a failed copy gives null, and null is returned.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on both sides along one axis, clamping at the
     * edges, using a running sum per row or column.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Each line starts with the whole window summed around position 0, and clamping counts
            // an edge pixel once per slot: with radius 2 the sum is pixel 0 three times plus
            // pixels 1 and 2.
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = src[index(line, clamp(k, length), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int pos = 0; pos < length; pos++) {
                // Each channel, alpha included, is divided on its own and truncated: window 5 with
                // a sum of 1274 gives 254. The window then slides by dropping the pixel at pos -
                // radius and adding the one at pos + radius + 1, so a line costs length steps
                // whatever the radius.
                dst[index(line, pos, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(pos - radius, length), w, horizontal)];
                int in = src[index(line, clamp(pos + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        // Horizontal lines are rows, so pos is the column; vertical lines are columns, read with
        // stride w.
        return horizontal ? line * w + pos : pos * w + line;
    }
}
