/*
 * A Handler on a caller-started HandlerThread whose posted work runs in order. isCurrentThread
 * tells callers whether they are already on that thread, and onModelChanged queues a
 * DownLoadHandlerRunnable for a model.
 */
package com.evrovan.gameworld.download_new;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The download engine's own background thread. Database work, playlist parsing, queueing and
 * the final merge all run here one after another, so they never run on the main thread and never
 * overlap.
 */
public class DownLoadHandler extends Handler {

    DownLoadHandler(HandlerThread thread) {
        // HandlerThread.getLooper returns null for a thread that has not started, so the thread
        // must be started first.
        super(thread.getLooper());
    }

    boolean isCurrentThread() {
        return getLooper().getThread() == Thread.currentThread();
    }

    /**
     * Stores the model's new state and tells the download screen. A finished model (status 3) is
     * only stored; any other status also puts the model into the queue.
     */
    void onModelChanged(DownloadModel model) {
        post(new DownLoadHandlerRunnable(this, model));
    }
}
