/*
 * Stores DownloadModel rows in the download_model table, keyed by the model id, so the queue can
 * be rebuilt after a restart. Writes map every persisted field through toValues, and queryAll
 * rebuilds models the other way; both must list the same columns as the CREATE TABLE in
 * Helper.onCreate. The Helper singleton owns the one database file that TaskDao also opens, so
 * both DAOs work on the SQLiteDatabase of the same helper.
 */
package com.evrovan.gameworld.download_new;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.gameworld.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The download_model table: one row per video. The downloads have their own database file
 * (gw_download.db), shared with TaskDao, because the app's user_db is closed after every BaseDao
 * call and BaseDao stores only string columns.
 */
public class DownloadDao {

    static final String TABLE = "download_model";

    /**
     * Held open for as long as the DAO lives; nothing here closes it.
     */
    private final SQLiteDatabase db;

    /**
     * Opens (and on first use creates) the database, so it must not run on the main thread.
     * Throws SQLiteFullException when the disk has no room for it.
     */
    public DownloadDao() {
        db = Helper.get(Application.getInstance()).getWritableDatabase();
    }

    /** Adds the model, or replaces the row that has its id. */
    public void insert(DownloadModel model) {
        // CONFLICT_REPLACE rewrites every column, create_time included, so a new DownloadModel
        // with an existing id moves to the top of queryAll, since its constructor stamped a fresh
        // createTime.
        db.insertWithOnConflict(TABLE, null, toValues(model), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the model's current state; a model whose row was deleted stays deleted. */
    void update(DownloadModel model) {
        db.update(TABLE, toValues(model), "id=?", new String[]{model.id});
    }

    void delete(String id) {
        db.delete(TABLE, "id=?", new String[]{id});
    }

    /** Every stored model, newest first. */
    List<DownloadModel> queryAll() {
        List<DownloadModel> list = new ArrayList<>();
        // All columns, newest create_time first; rows with equal times come back in no set order.
        Cursor c = db.query(TABLE, null, null, null, null, null, "create_time DESC");
        try {
            while (c.moveToNext()) {
                // The constructor stamps the current time as createTime; the stored value read
                // below overwrites it.
                DownloadModel m = new DownloadModel(c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("commentator")), c.getString(c.getColumnIndex("cover_image")));
                m.type = c.getString(c.getColumnIndex("type"));
                m.status = c.getInt(c.getColumnIndex("status"));
                m.path = c.getString(c.getColumnIndex("path"));
                m.filePath = c.getString(c.getColumnIndex("file_path"));
                m.fileSize = c.getLong(c.getColumnIndex("file_size"));
                m.progress = c.getInt(c.getColumnIndex("progress"));
                m.createTime = c.getLong(c.getColumnIndex("create_time"));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues toValues(DownloadModel m) {
        ContentValues v = new ContentValues();
        v.put("id", m.id);
        v.put("url", m.url);
        v.put("title", m.title);
        v.put("commentator", m.commentator);
        v.put("cover_image", m.coverImage);
        v.put("type", m.type);
        // status is a boxed Integer, so a null status is stored as SQL NULL.
        v.put("status", m.status);
        v.put("path", m.path);
        v.put("file_path", m.filePath);
        v.put("file_size", m.fileSize);
        v.put("progress", m.progress);
        v.put("create_time", m.createTime);
        return v;
    }

    /** Creates both download tables. */
    static class Helper extends SQLiteOpenHelper {
        private static Helper instance;

        /**
         * synchronized so that two threads creating DAOs at once still get one helper; holding the
         * application context keeps no Activity alive.
         */
        static synchronized Helper get(Context context) {
            if (instance == null) {
                instance = new Helper(context.getApplicationContext());
            }
            return instance;
        }

        private Helper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version would leave the existing
            // tables unchanged.
            super(context, "gw_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, title TEXT, commentator TEXT,"
                    + " cover_image TEXT, type TEXT, status INTEGER, path TEXT, file_path TEXT,"
                    + " file_size INTEGER, progress INTEGER, create_time INTEGER)");
            // The key (model_id, idx) allows one row per file position in each model.
            db.execSQL("CREATE TABLE " + TaskDao.TABLE + " (model_id TEXT, idx INTEGER, url TEXT, path TEXT,"
                    + " done INTEGER, PRIMARY KEY (model_id, idx))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
