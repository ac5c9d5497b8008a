/*
 * Keeps the per-file plan of each download in download_task, one row per (model_id, idx). insert
 * rewrites a model's plan, markDone flags a file once it is on disk, and query returns the plan in
 * idx order so a later pass can skip the files already done. delete drops the plan when the
 * download is removed.
 */
package com.evrovan.gameworld.download_new;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.gameworld.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The download_task table: the files a model is downloaded as (the ts segments of an m3u8 video in
 * playlist order, or the one mp4 file), each with its URL, target path and whether it is on disk.
 */
public class TaskDao {

    static final String TABLE = "download_task";

    private final SQLiteDatabase db;

    /** Opens the database DownloadDao creates; not on the main thread. */
    public TaskDao() {
        db = DownloadDao.Helper.get(Application.getInstance()).getWritableDatabase();
    }

    /** Replaces the model's records with one per URL, index i downloading urls[i] to paths[i]. */
    void insert(String modelId, List<String> urls, List<String> paths) {
        // The delete and all the inserts share one transaction, so a failure keeps the previous
        // records instead of leaving a partial list.
        db.beginTransaction();
        try {
            db.delete(TABLE, "model_id=?", new String[]{modelId});
            // paths must be at least as long as urls; a shorter list throws inside the
            // transaction, which then rolls back.
            for (int i = 0; i < urls.size(); i++) {
                ContentValues v = new ContentValues();
                v.put("model_id", modelId);
                v.put("idx", i);
                v.put("url", urls.get(i));
                v.put("path", paths.get(i));
                v.put("done", 0);
                db.insert(TABLE, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The model's records in index order. */
    List<Record> query(String modelId) {
        List<Record> list = new ArrayList<>();
        Cursor c = db.query(TABLE, new String[]{"url", "path", "done"}, "model_id=?", new String[]{modelId},
                null, null, "idx");
        try {
            while (c.moveToNext()) {
                // done is written as 0 or 1; any other stored value reads as not done.
                list.add(new Record(c.getString(0), c.getString(1), c.getInt(2) == 1));
            }
        } finally {
            c.close();
        }
        return list;
    }

    void markDone(String modelId, String path) {
        ContentValues v = new ContentValues();
        v.put("done", 1);
        // Rows are matched by path, not idx, so every index of the model with that path is marked.
        db.update(TABLE, v, "model_id=? AND path=?", new String[]{modelId, path});
    }

    void delete(String modelId) {
        db.delete(TABLE, "model_id=?", new String[]{modelId});
    }

    /** One file of a model. */
    static class Record {
        final String url;
        final String path;
        final boolean done;

        Record(String url, String path, boolean done) {
            this.url = url;
            this.path = path;
            this.done = done;
        }
    }
}
