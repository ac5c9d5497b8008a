/*
 * Task that passes a group tag and priority to ImageManager.cancelExcluding when run, so the call
 * can be posted to another thread.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerCancelExcludingRunnable implements Runnable {
    final ImageManager manager;
    final String excludeGroupTag;
    final int priority;
    ImageManagerCancelExcludingRunnable(ImageManager mManager,String mGroupTag,int mPriority){
        this.manager= mManager;
        this.excludeGroupTag= mGroupTag;
        this.priority= mPriority;
    }
    @Override
    public void run() {
        manager.cancelExcluding(excludeGroupTag, priority);
    }
}
