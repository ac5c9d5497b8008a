/*
 * Task that passes a whole array of group tags to ImageManager.cancelTags. The array is held by
 * reference, not copied.
 */
package com.evrovan.gameworld.job.imagejob;

class ImageManagerCancelTagsRunnable implements Runnable{
    final ImageManager manager;
    final String[] groupTag;
    ImageManagerCancelTagsRunnable(ImageManager mManager,String[] mGroupTag){
        this.manager= mManager;
        this.groupTag= mGroupTag;
    }
    @Override
    public void run() {
        ImageManager.cancelTags(manager, this.groupTag);
    }
}
