/*
 * Task that passes an image container to a status listener's onStart when run, so the start notice
 * can be posted to another thread. The listener must be non-null.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerStartRunnable implements Runnable{
    final ImageManager manager;
    final ImageStatusListener listener;
    final ImageManager.ImageContainer container;

     ImageManagerStartRunnable(ImageManager mManager,ImageStatusListener mListener,ImageManager.ImageContainer mContainer){
         this.manager= mManager;
         this.listener=mListener;
         this.container= mContainer;
     }

    @Override
    public void run() {
        this.listener.onStart(container);
    }
}
