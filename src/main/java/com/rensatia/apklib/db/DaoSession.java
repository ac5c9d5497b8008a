/*
 * Provides the greenDAO session for the single DownloadApk entity. The constructor clones the
 * shared DAO config so this session has its own identity scope, then builds the DAO and registers
 * it for lookups by entity class. clear empties that scope, dropping cached entities while leaving
 * the database untouched.
 */
package com.rensatia.apklib.db;

import com.rensatia.apklib.DownloadApk;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {


    private final DaoConfig downloadApkDaoConfig;

    private final DownloadApkDao downloadApkDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        downloadApkDaoConfig = daoConfigMap.get(DownloadApkDao.class).clone();
        downloadApkDaoConfig.initIdentityScope(type);

        downloadApkDao = new DownloadApkDao(downloadApkDaoConfig, this);

        registerDao(DownloadApk.class, downloadApkDao);

    }


    public void clear() {

        downloadApkDaoConfig.clearIdentityScope();

    }


    public DownloadApkDao getDownloadApkDao() {
        return downloadApkDao;
    }


}
