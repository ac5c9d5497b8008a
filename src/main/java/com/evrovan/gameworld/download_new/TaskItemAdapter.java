/*
 * Bridges the queue and the runnables in two calls. start runs a pass at once on the calling
 * thread. bind wraps the model in a new TaskItemViewHolder and posts the start of its file batch
 * to the engine thread.
 */
package com.evrovan.gameworld.download_new;

/**
 * Connects the queue to FileDownloader: starts a model's pass, and binds the model's missing
 * files to a TaskItemViewHolder and starts them together under a DownloadListener.
 */
public class TaskItemAdapter {

    TaskItemAdapter() {
    }

    /** Starts a pass over the model now; called on the download thread. */
    void start(DownloadModel model) {
        new TaskItemAdapterRunnable(this, model).run();
    }

    /** Builds and starts the model's missing files next on the download thread. */
    void bind(DownloadModel model, boolean wifiRequired) {
        DownLoadTaskManager.getInstance().post(new TaskItemAdapterBindRunnable(this, new TaskItemViewHolder(model), wifiRequired));
    }
}
