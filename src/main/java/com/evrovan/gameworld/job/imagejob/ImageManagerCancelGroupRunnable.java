/*
 * Task that cancels one group tag by wrapping it in a one-element array for
 * ImageManager.cancelTags.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerCancelGroupRunnable implements Runnable{
    final ImageManager manager;
    final String groupTag;
    ImageManagerCancelGroupRunnable(ImageManager mManager,String mGroupTag){
        this.manager= mManager;
        this.groupTag= mGroupTag;
    }
    @Override
    public void run() {
        ImageManager.cancelTags(manager, new String[]{groupTag});
    }
}
