/*
 * Task that cancels every tag request, empties tagRequests and sets scheduler to null, in that
 * order.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerClearTagsRunnable implements Runnable{
     final ImageManager manager;

     ImageManagerClearTagsRunnable(ImageManager mManager){
         this.manager= mManager;
     }

    @Override
    public void run() {
        // Cancelling goes first, because clearing first would leave nothing to cancel.
        ImageManager.cancelRequests(manager, this.manager.tagRequests);
        this.manager.tagRequests.clear();
        this.manager.scheduler = null;
    }
}
