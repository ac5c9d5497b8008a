/*
 * Task that cancels every group request, empties groupRequests and sets groupScheduler to null.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerClearGroupsRunnable implements Runnable{
    final ImageManager manager;

    ImageManagerClearGroupsRunnable(ImageManager mManager){
        this.manager= mManager;
    }

    @Override
    public void run() {
        // Cancel before clearing; otherwise the requests are lost without being cancelled.
        ImageManager.cancelRequests(manager, this.manager.groupRequests);
        this.manager.groupRequests.clear();
        this.manager.groupScheduler = null;
    }
}
