/*
 * Task that inserts one download model through the manager's modelDao; it relies on the init task
 * having created that DAO first.
 */
package com.evrovan.gameworld.download_new;

class DownLoadTaskManagerSaveRunnable implements Runnable {
   final DownLoadTaskManager manager;
   final DownloadModel model;

   DownLoadTaskManagerSaveRunnable(DownLoadTaskManager manager,DownloadModel model){
       this.manager= manager;
       this.model=model;
   }

    @Override
    public void run() {
        manager.modelDao.insert(this.model);
    }
}
