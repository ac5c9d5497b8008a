/*
 * Receives, on the main thread, the progress, success or failure of ImageJobManager jobs; a
 * cancelled job's listener hears nothing more.
 */
package com.evrovan.gameworld.job.imagejob;

/**
 * Told on the main thread how an ImageJobManager job goes.
 */
public interface ImageLoadListener {

    /** Bytes received so far of total; only for jobs submitted with showProgress. */
    void onJobProgress(ImageJobManager.ImageJob job, int current, int total);

    void onJobDone(ImageJobManager.ImageJob job);

    void onJobFailed(ImageJobManager.ImageJob job);
}
