/*
 * Keeps a lazily created singleton that owns a greenDAO session on the SQLite database "apk.db",
 * which stores DownloadApk records. init must be given a context first. Every save, update, delete
 * and lookup goes through getDaoSession, which reruns init with the stored context while the
 * session is null. Lookups find a record by apk URL or by package name.
 */
package com.rensatia.apklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rensatia.apklib.DownloadApk;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class ApkDbManager {

    private static final String TAG="ApkDbManager";

    /**
     * volatile so that the double-checked lock below never hands another thread a partly
     * constructed instance.
     */
    private static volatile ApkDbManager instance;
    private Context mContext;
    private DaoSession daoSession;
    private boolean isInit = false;

    private ApkDbManager() {
    }

    public static ApkDbManager getInstance() {
        if (instance == null) {
            synchronized (ApkDbManager.class) {
                if (instance == null) {
                    instance = new ApkDbManager();
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized with getDaoSession, so only one thread builds the session at a time; an error
     * is logged and leaves daoSession as it was, possibly null.
     */
    public synchronized void init(Context context) {
        mContext = context;
        try {
            DBOpenHelper helper = new DBOpenHelper(mContext, "apk.db", null);
            Database db = helper.getWritableDb();
            if (db != null) {
                DaoMaster master = new DaoMaster(db);
                daoSession = master.newSession();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Retries with whatever context the last init stored; if that also fails, the method
            // returns null.
            init(mContext);
        }
        return daoSession;
    }

    /**
     * add Apk
     *
     * @param downloadApk
     */
    public void saveDownloadApk(DownloadApk downloadApk) {
        // greenDAO's save inserts when the entity has no key and updates the row otherwise.
        getDaoSession().getDownloadApkDao().save(downloadApk);
    }

    /**
     * update Apk
     *
     * @param downloadApk
     */
    public void updateDownloadApk(DownloadApk downloadApk) {
        getDaoSession().getDownloadApkDao().update(downloadApk);
    }

    /**
     * delete Apk
     *
     * @param downloadApk
     */
    public void deleteDownloadGame(DownloadApk downloadApk) {
        getDaoSession().getDownloadApkDao().delete(downloadApk);
    }


    public DownloadApk getDownloadApkByUrl(String apkUrl) {
        // When several rows share the URL, the first one the query returns is used; no match gives
        // null.
        List<DownloadApk> list = getDaoSession().getDownloadApkDao().queryBuilder().where(DownloadApkDao.Properties.ApkUrl.eq(apkUrl)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public DownloadApk getDownloadApkByPkgName(String apkPkgName) {
        List<DownloadApk> list = getDaoSession().getDownloadApkDao().queryBuilder().where(DownloadApkDao.Properties.ApkPackageName.eq(apkPkgName)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    public static class DBOpenHelper extends DaoMaster.OpenHelper {


        public DBOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing true creates only the tables that are missing, without dropping data, so
            // existing rows survive a version change.
            DaoMaster.createAllTables(db, true);
        }


    }

}
