/*
 * Task that passes an image container to a status listener's onFinish when run, so the call can be
 * posted to another thread. The listener must be non-null.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerFinishRunnable implements Runnable{
    final ImageManager manager;
    final ImageStatusListener listener;
    final ImageManager.ImageContainer container;

    ImageManagerFinishRunnable(ImageManager mManager,ImageStatusListener mListener,ImageManager.ImageContainer mContainer){
        this.manager= mManager;
        this.listener=mListener;
        this.container= mContainer;
    }

    @Override
    public void run() {
        this.listener.onFinish(this.container);
    }
}
