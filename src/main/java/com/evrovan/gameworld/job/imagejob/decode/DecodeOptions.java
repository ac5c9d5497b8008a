/*
 * Shared option instances; ImageJobManager keys its cache by an option's identity, so screens that
 * reuse these constants share decoded images.
 */
package com.evrovan.gameworld.job.imagejob.decode;

import com.evrovan.gameworld.job.imagejob.ImageDecoder;

/**
 * The decode settings the screens pass to AsyncImageView.setDecodeOption.
 */
public final class DecodeOptions {

    /** Up to the screen's width. */
    public static final ImageDecoder.DecodeOption DEFAULT = new ImageDecoder.DecodeOption(0, 0);
    /** A head image: small. */
    public static final ImageDecoder.DecodeOption AVATAR = new ImageDecoder.DecodeOption(200, 0);
    /** A blurred background: decoded small, then blurred. */
    public static final ImageDecoder.DecodeOption BLUR = new ImageDecoder.DecodeOption(160, 8);

    private DecodeOptions() {
    }
}
