/*
 * Background setup for the download task manager. It opens both DAOs and creates the running and
 * waiting maps. It then loads saved models, restores tasks and refreshes the view, in that order.
 */
package com.evrovan.gameworld.download_new;

import android.database.sqlite.SQLiteFullException;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;

import java.util.HashMap;
import java.util.LinkedHashMap;

class DownLoadTaskManagerInitRunnable implements Runnable {
    final DownLoadTaskManager manager;

    DownLoadTaskManagerInitRunnable(DownLoadTaskManager mManager){
        this.manager= mManager;
    }

    @Override
    public void run() {
        try {
            manager.modelDao = new DownloadDao();
            manager.taskDao = new TaskDao();
        } catch (SQLiteFullException e) {
            Application.getInstance().postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Application.getInstance(), R.string.string_http_download_sd_space_not_enough, Toast.LENGTH_LONG).show();
                }
            }, 2000L);
        }

        manager.runningMap = new HashMap<>();
        manager.waitingMap = new LinkedHashMap<>();
        manager.loadModels();
        manager.restoreTasks();
        manager.refreshView();
    }
}
