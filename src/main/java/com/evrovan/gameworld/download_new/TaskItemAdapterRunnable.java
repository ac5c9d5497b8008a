/*
 * Task that starts a new DownloadTask for the model given at construction.
 */
package com.evrovan.gameworld.download_new;

class TaskItemAdapterRunnable implements Runnable {
    final TaskItemAdapter adapter;
    final DownloadModel model;

    TaskItemAdapterRunnable(TaskItemAdapter mAdapter,DownloadModel mModel){
        this.adapter= mAdapter;
        this.model = mModel;
    }
    @Override
    public void run() {
        new DownloadTask(model).execute();
    }
}
