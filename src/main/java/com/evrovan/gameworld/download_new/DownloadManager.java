/*
 * Acts as the facade the screens call instead of DownLoadTaskManager. The list getters filter the
 * manager's snapshot by status and turn each model into a row through row(), which keeps one
 * DownloadTask2 per id and refreshes it in place. An edit-mode selection therefore lasts through
 * repeated refreshes until release or removeTask drops the row. deleteTask removes a download in
 * the order pause, file records and segments, queue, database row.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the screens use of the download engine: the lists of downloads as rows, and removing a
 * download. A row object is kept per download while the download screen is open, so a selection
 * made in edit mode survives the refreshes that progress causes.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Keyed by model id; every access synchronizes on the map itself.
     */
    private final Map<String, DownloadTask2> rows = new HashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Loads the stored downloads and carries on with the unfinished ones. */
    public void init() {
        DownLoadTaskManager.getInstance().init();
    }

    /**
     * The download screen is closed: forgets the rows (and their selection), and lets the
     * FileDownloader service go when nothing is downloading.
     */
    public void release() {
        synchronized (rows) {
            rows.clear();
        }
        // Unbinds only when FileDownloader reports nothing running, so closing the screen does not
        // stop downloads in progress.
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    /** Finished downloads, newest first. */
    public List<DownloadTask2> getCompletedTasks() {
        List<DownloadTask2> list = new ArrayList<>();
        for (DownloadModel m : DownLoadTaskManager.getInstance().snapshot()) {
            if (m.status == DownloadModel.STATUS_DONE) {
                list.add(row(m));
            }
        }
        return list;
    }

    /** Downloads waiting, being parsed or downloading, newest first. */
    public List<DownloadTask2> getDownloadingTasks() {
        List<DownloadTask2> list = new ArrayList<>();
        for (DownloadModel m : DownLoadTaskManager.getInstance().snapshot()) {
            int s = m.status;
            // PAUSED and ERROR are left out here, unlike getAllTasks; DONE models appear only in
            // getCompletedTasks.
            if (s == DownloadModel.STATUS_WAITING || s == DownloadModel.STATUS_PARSING
                    || s == DownloadModel.STATUS_DOWNLOADING) {
                list.add(row(m));
            }
        }
        return list;
    }

    /** Every download not finished yet, paused and failed ones included, newest first. */
    public List<DownloadTask2> getAllTasks() {
        List<DownloadTask2> list = new ArrayList<>();
        for (DownloadModel m : DownLoadTaskManager.getInstance().snapshot()) {
            if (m.status != DownloadModel.STATUS_DONE) {
                list.add(row(m));
            }
        }
        return list;
    }

    /**
     * Counts the same models as getCompletedTasks, without building or refreshing rows.
     */
    public int getDownloadedCount() {
        int count = 0;
        for (DownloadModel m : DownLoadTaskManager.getInstance().snapshot()) {
            if (m.status == DownloadModel.STATUS_DONE) {
                count++;
            }
        }
        return count;
    }

    /** The listener of the download's running files, to pause them with; null when not running. */
    public DownloadTask findTask(DownloadTask2 task) {
        return DownLoadTaskManager.getInstance().getRunning(task.getId());
    }

    /** FileDownloader tasks for each file of the download, so their records can be cleared. */
    public List<BaseDownloadTask> getDownloadsFor(String id) {
        return DownLoadTaskManager.getInstance().tasksFor(id);
    }

    /** Removes a download completely (the caller deletes its file). */
    public void deleteTask(DownloadTask2 task) {
        // Pausing comes first, so the files stop before their records and segments are deleted.
        DownloadTask running = findTask(task);
        if (running != null) {
            FileDownloader.getImpl().pause(running);
        }
        // removeRecord looks the model up by id in the manager, so it is called before removeTask
        // asks the manager to remove that id.
        removeRecord(task.getId());
        removeTask(task);
        removeFromDb(task);
    }

    /** Deletes the list of the download's files, and the segment files already on disk. */
    public void removeRecord(String id) {
        DownLoadTaskManager manager = DownLoadTaskManager.getInstance();
        DownloadModel model = manager.getModel(id);
        if (model != null) {
            manager.deleteFiles(model);
        }
        // Either DAO may be null, and then only the memory state and the files are changed.
        if (manager.taskDao != null) {
            manager.taskDao.delete(id);
        }
    }

    /** Takes the download out of the queue and the lists; the next one in the queue may start. */
    public void removeTask(DownloadTask2 task) {
        synchronized (rows) {
            rows.remove(task.getId());
        }
        DownLoadTaskManager.getInstance().remove(task.getId());
    }

    public void removeFromDb(DownloadTask2 task) {
        DownLoadTaskManager manager = DownLoadTaskManager.getInstance();
        if (manager.modelDao != null) {
            manager.modelDao.delete(task.getId());
        }
    }

    private DownloadTask2 row(DownloadModel model) {
        synchronized (rows) {
            // An existing row is refreshed rather than replaced, so its selected flag stays; an id
            // seen for the first time gets a new, unselected row.
            DownloadTask2 row = rows.get(model.id);
            if (row == null) {
                row = new DownloadTask2(model);
                rows.put(model.id, row);
            } else {
                row.update(model);
            }
            return row;
        }
    }
}
