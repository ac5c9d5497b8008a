/*
 * Creates the condensed bold Typeface on the first call and returns that same instance afterwards;
 * synchronized, so concurrent first calls create only one.
 */
package com.fenrivio.zai.live.utils;

import android.graphics.Typeface;

/**
 * The condensed bold face used for the numbers on play-album pages.
 */
public class FontUtils {

    private static Typeface typeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
