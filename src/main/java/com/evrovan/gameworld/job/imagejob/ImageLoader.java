/*
 * Base for readers of one address scheme: ImageJobManager picks a subclass by Scheme and calls
 * load on a job thread, passing a progress callback.
 */
package com.evrovan.gameworld.job.imagejob;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Reads and decodes the image at an address of one Scheme; runs on a JobManager thread.
 */
public abstract class ImageLoader {

    /** Told the bytes received so far of the total (-1 when unknown). */
    interface Progress {
        void onProgress(int current, int total);
    }

    /** The decoded image, or null when the data is not an image. */
    abstract Bitmap load(String uri, ImageDecoder.DecodeOption option, Progress progress) throws IOException;
}
