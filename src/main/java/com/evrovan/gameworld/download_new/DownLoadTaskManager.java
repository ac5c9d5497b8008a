/*
 * Runs the download queue. A model enters through addModel or markParsing, and saveTasks records
 * its file list in TaskDao. schedule takes the oldest waiting model and hands it to
 * TaskItemAdapter. runPass either finishes the model or binds it for downloading. onFileDone
 * counts each finished file. onRunEnded and finish free the running slot and call schedule again.
 * schedule does nothing while runningMap holds an entry, which is what limits the queue to one
 * model. Callbacks arriving on other threads post their work to the handler thread, so state
 * changes happen there in order.
 */
package com.evrovan.gameworld.download_new;

import android.content.Intent;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.utils.PathUtils;
import com.evrovan.gameworld.utils.PreferenceUtils;
import com.evrovan.v.myffmpeg.FastMergeClient;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The download queue. Models wait in {@link #waitingMap} and are downloaded one at a time; the
 * one being downloaded is in {@link #runningMap} with the DownloadTask that listens to its files.
 * Every step runs on the DownLoadHandler thread; the maps and the model list are also read from
 * DownloadManager on other threads, so they are only touched while holding this object's lock.
 */
public class DownLoadTaskManager {

    /**
     * Created lazily inside the synchronized getInstance, so only one engine thread is ever
     * started.
     */
    private static DownLoadTaskManager instance;

    /**
     * Not set in this class. loadModels, restoreTasks, updateModel and tasksFor return early or
     * skip work while a DAO is null. The other methods expect both to be set.
     */
    DownloadDao modelDao;
    TaskDao taskDao;
    HashMap<String, DownloadTask> runningMap = new HashMap<>();
    /**
     * Insertion order is queue order, and schedule always takes the first entry.
     */
    LinkedHashMap<String, DownloadModel> waitingMap = new LinkedHashMap<>();

    /** Every model, newest first, keyed by id. */
    private LinkedHashMap<String, DownloadModel> models = new LinkedHashMap<>();
    private final DownLoadHandler handler;
    private final TaskItemAdapter adapter = new TaskItemAdapter();
    /**
     * Milliseconds of the last broadcast. It starts at 0, so the first throttled refresh always
     * goes out.
     */
    private long lastRefresh;

    private DownLoadTaskManager() {
        HandlerThread thread = new HandlerThread("download");
        // The thread is started before the handler is built, because the handler needs its looper.
        thread.start();
        handler = new DownLoadHandler(thread);
    }

    public static synchronized DownLoadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownLoadTaskManager();
        }
        return instance;
    }

    /** Opens the database, loads the stored models and queues the unfinished ones again. */
    void init() {
        handler.post(new DownLoadTaskManagerInitRunnable(this));
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    boolean isEngineThread() {
        return handler.isCurrentThread();
    }

    DownLoadHandler getHandler() {
        return handler;
    }

    /**
     * Reads the stored models. A model already in memory keeps its object, because a running
     * download updates that object.
     */
    void loadModels() {
        if (modelDao == null) {
            return;
        }
        // The query runs outside the lock. Only the swap of the map is locked, so readers see
        // either the old map or the new one whole.
        List<DownloadModel> stored = modelDao.queryAll();
        synchronized (this) {
            LinkedHashMap<String, DownloadModel> loaded = new LinkedHashMap<>();
            for (DownloadModel m : stored) {
                DownloadModel known = models.get(m.id);
                // A running model keeps its in-memory object and progress fields even when the
                // database returns a fresh copy. A model in memory but absent from the database
                // drops out of the map.
                loaded.put(m.id, known != null ? known : m);
            }
            models = loaded;
        }
    }

    /**
     * Queues every unfinished model. A model whose files were never listed (its playlist was not
     * parsed yet) is parsed again first.
     */
    void restoreTasks() {
        if (taskDao == null) {
            return;
        }
        // Iterates a copy so the calls below can change the models map without breaking the loop.
        for (DownloadModel m : snapshot()) {
            if (m.status == DownloadModel.STATUS_DONE) {
                continue;
            }
            // With no file records, runPass would count 0 of 0 files done and finish the model at
            // once. So the file list is built again first.
            if (taskDao.query(m.id).isEmpty()) {
                DownloadProcesser.startDownload(m, null, null);
            } else {
                addModel(m);
            }
        }
    }

    /** Tells the download screen to reload its lists. */
    void refreshView() {
        lastRefresh = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setAction("action_download_update");
        Application.getInstance().sendBroadcast(intent);
    }

    /** Like refreshView, at most once a second; for progress callbacks. */
    void refreshViewThrottled() {
        // Example: refreshes at 1000 ms and at 1600 ms after the last one. The first goes out, the
        // second is dropped, and a later unthrottled refreshView shows the final state.
        if (System.currentTimeMillis() - lastRefresh >= 1000) {
            refreshView();
        }
    }

    /**
     * Puts the model at the end of the queue unless it is queued or running already. A model
     * not seen before is stored first.
     */
    void addModel(DownloadModel model) {
        boolean isNew;
        synchronized (this) {
            // Checked under the lock so two calls for the same id cannot both queue it.
            if (runningMap.containsKey(model.id) || waitingMap.containsKey(model.id)) {
                return;
            }
            isNew = !models.containsKey(model.id);
            if (isNew) {
                putFirst(model);
            }
            // A known model that was paused or failed is set back to waiting here.
            model.status = DownloadModel.STATUS_WAITING;
            waitingMap.put(model.id, model);
        }
        // Database writes happen after the lock is released, so threads reading the maps are not
        // held up by disk work.
        if (isNew) {
            new DownLoadTaskManagerSaveRunnable(this, model).run();
        } else {
            updateModel(model);
        }
        // Starts this model at once if nothing else runs; otherwise it waits behind earlier
        // entries.
        schedule();
    }

    /** Writes the model's state; a deleted model is not written back. */
    void updateModel(DownloadModel model) {
        if (modelDao != null) {
            modelDao.update(model);
        }
    }

    /** Shows the model as being parsed, storing it if it is new. */
    void markParsing(DownloadModel model) {
        boolean isNew;
        synchronized (this) {
            model.status = DownloadModel.STATUS_PARSING;
            isNew = !models.containsKey(model.id);
            if (isNew) {
                putFirst(model);
            }
        }
        if (isNew) {
            new DownLoadTaskManagerSaveRunnable(this, model).run();
        } else {
            updateModel(model);
        }
        refreshView();
    }

    /**
     * Lists the files a model is downloaded as: the given segment URLs of an m3u8 video (into a
     * folder named after the model), or the model's own URL as one mp4 file when urls is null.
     */
    void saveTasks(DownloadModel model, List<String> urls) {
        // Every character other than a letter, digit, underscore, dot or dash becomes "_".
        // Example: id "live/12:3" gives folder live_12_3 and file live_12_3.mp4.
        String name = model.id.replaceAll("[^\\w.-]", "_");
        File root = downloadRoot();
        // filePath is set for both kinds: it is the merge target of an m3u8 video and the download
        // target of an mp4.
        model.filePath = new File(root, name + ".mp4").getPath();
        List<String> paths = new ArrayList<>();
        if (urls != null) {
            model.type = "m3u8";
            model.path = new File(root, name).getPath();
            new File(model.path).mkdirs();
            for (int i = 0; i < urls.size(); i++) {
                // Segments are named by index and zero-padded to five digits: 00000.ts, 00001.ts
                // and so on. Index 100000 and above gives wider names.
                paths.add(new File(model.path, String.format(Locale.US, "%05d.ts", i)).getPath());
            }
        } else {
            // A type already set by the caller is kept; only an empty one becomes mp4.
            if (TextUtils.isEmpty(model.type)) {
                model.type = "mp4";
            }
            model.path = model.filePath;
            urls = Collections.singletonList(model.url);
            paths.add(model.filePath);
        }
        // The counters restart because the file list is new.
        model.fileSize = 0;
        model.progress = 0;
        // urls and paths are built in the same order, one path per URL.
        taskDao.insert(model.id, urls, paths);
    }

    /** FileDownloader tasks for the model's files that are not on disk yet, not started. */
    List<BaseDownloadTask> buildTasks(DownloadModel model, boolean wifiOnly) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (TaskDao.Record r : taskDao.query(model.id)) {
            // Finished files are skipped, so a paused or restarted download fetches only the
            // missing ones.
            if (!r.done) {
                tasks.add(FileDownloader.getImpl().create(r.url).setPath(r.path).setWifiRequired(wifiOnly));
            }
        }
        return tasks;
    }

    /** FileDownloader tasks for all the model's files, so their records can be cleared. */
    List<BaseDownloadTask> tasksFor(String id) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        if (taskDao != null) {
            for (TaskDao.Record r : taskDao.query(id)) {
                // Lists every file, finished or not, and sets no wifi requirement.
                tasks.add(FileDownloader.getImpl().create(r.url).setPath(r.path));
            }
        }
        return tasks;
    }

    /** Makes the listener the model's running download, unless the model was deleted meanwhile. */
    synchronized void setListener(DownloadModel model, DownloadListener listener) {
        // A remove that ran between the start and this call would otherwise leave a deleted model
        // holding the running slot, and schedule would wait on it.
        if (models.containsKey(model.id)) {
            runningMap.put(model.id, listener);
        }
    }

    /** Starts the first waiting model when nothing is running. */
    void schedule() {
        // Off the engine thread the call is reposted. The check and removal below therefore run
        // only on that thread, one schedule after another.
        if (!isEngineThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    schedule();
                }
            });
            return;
        }
        DownloadModel next;
        synchronized (this) {
            if (!runningMap.isEmpty() || waitingMap.isEmpty()) {
                return;
            }
            Iterator<DownloadModel> it = waitingMap.values().iterator();
            // LinkedHashMap values iterate in insertion order, so this is the model that has
            // waited longest.
            next = it.next();
            it.remove();
        }
        adapter.start(next);
    }

    /**
     * One pass over a model, on this thread: finishes it when all its files are on disk, else
     * starts the missing ones.
     */
    void runPass(DownloadTask pass) {
        DownloadModel model = pass.model;
        synchronized (this) {
            // A model removed before its pass runs is dropped without taking the running slot.
            if (!models.containsKey(model.id)) {
                return;
            }
            // Any earlier entry for the id is replaced by this pass. onRunEnded later compares
            // against this entry.
            runningMap.put(model.id, pass);
        }
        List<TaskDao.Record> records = taskDao.query(model.id);
        int done = 0;
        for (TaskDao.Record r : records) {
            if (r.done) {
                done++;
            }
        }
        model.fileCount = records.size();
        model.doneCount = done;
        // Example: 12 records with 12 done finish at once. 12 records with 9 done set fileCount 12
        // and doneCount 9, and the other 3 are downloaded. An empty record list also counts as all
        // done.
        if (done == records.size()) {
            finish(model);
            return;
        }
        model.status = DownloadModel.STATUS_DOWNLOADING;
        updateModel(model);
        refreshView();
        adapter.bind(model, false);
    }

    /** Records one file of the model as on disk. */
    void onFileDone(final DownloadModel model, final String path, final long bytes) {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on the engine thread, so markDone and the counters below never race with
                // runPass or finish.
                taskDao.markDone(model.id, path);
                model.doneCount++;
                model.fileSize += bytes;
                // The file is complete, so in-progress bytes start over for the next file.
                model.currentBytes = 0;
                if (model.fileCount > 0) {
                    // Percent of files, not bytes: 7 of 12 files gives 7*100/12 = 58. The
                    // fileCount check avoids dividing by zero.
                    model.progress = model.doneCount * 100 / model.fileCount;
                }
                updateModel(model);
                refreshView();
            }
        });
    }

    /** Ends the model's download with the given status (paused or failed) and starts the next. */
    void onRunEnded(final DownloadModel model, final DownloadTask pass, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean known;
                synchronized (DownLoadTaskManager.this) {
                    // Only the pass that ended may clear the slot. If a newer pass for the same id
                    // has replaced it, that newer pass keeps running. A null pass clears the slot
                    // unconditionally.
                    if (pass == null || runningMap.get(model.id) == pass) {
                        runningMap.remove(model.id);
                    }
                    known = models.containsKey(model.id);
                }
                // A removed model keeps its last stored state. Only a known model gets the new
                // status.
                if (known) {
                    model.status = status;
                    model.currentBytes = 0;
                    updateModel(model);
                }
                refreshView();
                schedule();
            }
        });
    }

    /**
     * All files of the model are on disk. The ts segments of an m3u8 video are joined into one ts
     * file, which FastMergeClient turns into the mp4; when that merge fails the joined ts file is
     * kept as the video.
     */
    private void finish(DownloadModel model) {
        int status = DownloadModel.STATUS_DONE;
        if (model.isM3u8()) {
            // The joined ts file sits beside the segment folder: folder live_12_3 gives
            // live_12_3.ts.
            File ts = new File(model.path + ".ts");
            try {
                // Segments are joined in the order TaskDao returns their records.
                join(taskDao.query(model.id), ts);
                boolean merged = new FastMergeClient(Application.getInstance(), ts.getPath(), model.filePath).execute();
                if (merged) {
                    ts.delete();
                } else {
                    // Any partial mp4 from the failed merge is removed, and filePath now points at
                    // the ts file.
                    new File(model.filePath).delete();
                    model.filePath = ts.getPath();
                }
                // Segments are deleted only after a successful join. On an IOException they stay
                // on disk.
                deleteFiles(model);
            } catch (IOException e) {
                // A half-written joined file is removed, and the model ends with an error status
                // instead of done.
                ts.delete();
                status = DownloadModel.STATUS_ERROR;
            }
        }
        boolean known;
        synchronized (this) {
            runningMap.remove(model.id);
            known = models.containsKey(model.id);
        }
        if (known) {
            model.currentBytes = 0;
            model.status = status;
            if (status == DownloadModel.STATUS_DONE) {
                // File records are dropped only on success. An error keeps them, so a later pass
                // sees all files done and tries the join and merge again.
                taskDao.delete(model.id);
                // The size is taken from the file on disk, which is the ts file when the merge
                // failed.
                model.fileSize = new File(model.filePath).length();
                model.progress = 100;
                // For a done model, storing and the screen update are left to the handler.
                handler.onModelChanged(model);
            } else {
                updateModel(model);
                refreshView();
            }
        }
        // Runs on both paths, so a failed merge still lets the queue move on.
        schedule();
    }

    private static void join(List<TaskDao.Record> records, File out) throws IOException {
        // One 64 KiB buffer is reused for every segment.
        byte[] buffer = new byte[64 * 1024];
        OutputStream os = new FileOutputStream(out);
        try {
            for (TaskDao.Record r : records) {
                // A missing segment file throws FileNotFoundException, an IOException that finish
                // turns into an error status.
                InputStream is = new FileInputStream(r.path);
                try {
                    int n;
                    while ((n = is.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Closed in finally so a failed read does not leave the segment open.
                    is.close();
                }
            }
        } finally {
            // Closed even when a segment fails, so finish can delete the partial file.
            os.close();
        }
    }

    /** Deletes the segment files and their folder (the mp4 of an mp4 model is its own file). */
    void deleteFiles(DownloadModel model) {
        // For an mp4 model, path equals filePath, so deleting it would remove the video itself.
        // Only m3u8 folders are cleared.
        if (model.isM3u8() && model.path != null) {
            File dir = new File(model.path);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only files directly in the folder are deleted. The folder delete returns
                    // false if anything else is left.
                    f.delete();
                }
            }
            dir.delete();
        }
    }

    /** Forgets the model: it leaves the queue and the lists, and the next one may start. */
    void remove(String id) {
        synchronized (this) {
            // All three maps change under one lock, so no step sees the id half-removed. Files and
            // database rows are not touched here.
            models.remove(id);
            waitingMap.remove(id);
            runningMap.remove(id);
        }
        // If the removed model was running, its slot is now free and the next waiting model
        // starts.
        schedule();
    }

    synchronized DownloadModel getModel(String id) {
        return models.get(id);
    }

    synchronized DownloadTask getRunning(String id) {
        return runningMap.get(id);
    }

    synchronized List<DownloadModel> snapshot() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(models.values());
    }

    private void putFirst(DownloadModel model) {
        // Callers hold the lock, as addModel and markParsing do. The whole map is copied for each
        // new model, since LinkedHashMap cannot insert at the front.
        LinkedHashMap<String, DownloadModel> list = new LinkedHashMap<>();
        list.put(model.id, model);
        list.putAll(models);
        models = list;
    }

    /** The folder the user chose in ChooseStorageActivity, else the default one. */
    private static File downloadRoot() {
        // An empty stored path falls back to the default folder, and mkdirs creates the folder
        // when it is missing.
        String path = PreferenceUtils.getString("sp_user_download_path", "");
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getDefaultDownloadPath();
        }
        File root = new File(path);
        root.mkdirs();
        return root;
    }
}
