/*
 * Task that writes a download model's current state to the task manager and then broadcasts
 * action_download_update so receivers can refresh.
 */
package com.evrovan.gameworld.download_new;

import android.content.Intent;

import com.evrovan.gameworld.Application;

class DownLoadHandlerRunnable implements Runnable {
    final DownLoadHandler handler;
    final DownloadModel model;

    DownLoadHandlerRunnable(DownLoadHandler handler,DownloadModel model){
        this.handler = handler;
        this.model= model;
    }

    @Override
    public void run() {
        DownLoadTaskManager.getInstance().updateModel(model);
        // Status 3 only updates the stored model. Any other status also reloads the task list
        // before queueing the model. Both paths send the same broadcast.
        if (model.getStatus().intValue() == 3) {
            Intent mIntent = new Intent();
            mIntent.setAction("action_download_update");
            Application.getInstance().sendBroadcast(mIntent);
        } else {
            //先刷新任务列表
            DownLoadTaskManager.getInstance().loadModels();
            //再更新队列
            DownLoadTaskManager.getInstance().addModel(model);
            Intent mIntent = new Intent();
            mIntent.setAction("action_download_update");
            Application.getInstance().sendBroadcast(mIntent);
        }


    }
}
