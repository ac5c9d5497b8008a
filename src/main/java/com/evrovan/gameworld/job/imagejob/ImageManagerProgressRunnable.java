/*
 * Task that forwards one progress notice for an image container to a status listener when run.
 * dataSize and downloadSize are captured at construction, so each posted task reports the sizes
 * from the moment it was made.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerProgressRunnable implements Runnable {
    final int dataSize;
    final int downloadSize;
    final ImageManager manager;
    final ImageStatusListener listener;
    final ImageManager.ImageContainer container;

    ImageManagerProgressRunnable(ImageManager mManager,ImageStatusListener mListener,ImageManager.ImageContainer mContainer,int mDataSize, int mDownloadSize){
       this.manager= mManager;
       this.listener=mListener;
       this.container=mContainer;
       this.dataSize=mDataSize;
       this.downloadSize=mDownloadSize;
    }
    @Override
    public void run() {
        this.listener.onProgress(container, dataSize, downloadSize);
    }
}
