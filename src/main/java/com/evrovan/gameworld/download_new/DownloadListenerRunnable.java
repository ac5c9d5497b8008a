/*
 * Task that runs a new DownloadTask for the listener's model, which is read when the task runs
 * rather than when it is constructed.
 */
package com.evrovan.gameworld.download_new;

class DownloadListenerRunnable implements Runnable {
    final DownloadListener listener;

    DownloadListenerRunnable(DownloadListener mListener){
        this.listener=mListener;
    }

    @Override
    public void run() {
        new DownloadTask(listener.model).execute();
    }
}
