/*
 * Maps DownloadApk objects to rows of one SQLite table and back for greenDAO, which calls these
 * overrides when it inserts, updates, loads and deletes. Column order is one contract shared by
 * Properties, createTable, both bindValues methods and both readEntity methods: property ordinal n
 * is bound at statement index n + 1 and read at cursor offset + n. For example, Status has ordinal
 * 6, so it is bound at index 7 and read at offset + 6. The key is a nullable Long id. A null id
 * lets SQLite assign one, and updateKeyAfterInsert copies it back into the entity.
 */
package com.rensatia.apklib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensatia.apklib.DownloadApk;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_APK".
*/
public class DownloadApkDao extends AbstractDao<DownloadApk, Long> {

    public static final String TABLENAME = "DOWNLOAD_APK";

    /**
     * Properties of entity DownloadApk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApkUrl = new Property(1, String.class, "apkUrl", false, "APK_URL");
        public final static Property ApkName = new Property(2, String.class, "apkName", false, "APK_NAME");
        public final static Property ApkDescription = new Property(3, String.class, "apkDescription", false, "APK_DESCRIPTION");
        public final static Property ApkPackageName = new Property(4, String.class, "apkPackageName", false, "APK_PACKAGE_NAME");
        public final static Property DirectoryPath = new Property(5, String.class, "directoryPath", false, "DIRECTORY_PATH");
        /**
         * Status maps to a primitive int and a NOT NULL column, unlike the nullable text columns.
         */
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public DownloadApkDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadApkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_APK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APK_URL\" TEXT," + // 1: apkUrl
                "\"APK_NAME\" TEXT," + // 2: apkName
                "\"APK_DESCRIPTION\" TEXT," + // 3: apkDescription
                "\"APK_PACKAGE_NAME\" TEXT," + // 4: apkPackageName
                "\"DIRECTORY_PATH\" TEXT," + // 5: directoryPath
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_APK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadApk entity) {
        // Clearing first matters because the statement is reused: a field that is skipped below
        // would otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert gets NULL for _id and AUTOINCREMENT picks the
            // next value.
            stmt.bindLong(1, id);
        }
 
        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(2, apkUrl);
        }
 
        String apkName = entity.getApkName();
        if (apkName != null) {
            stmt.bindString(3, apkName);
        }
 
        String apkDescription = entity.getApkDescription();
        if (apkDescription != null) {
            stmt.bindString(4, apkDescription);
        }
 
        String apkPackageName = entity.getApkPackageName();
        if (apkPackageName != null) {
            stmt.bindString(5, apkPackageName);
        }
 
        String directoryPath = entity.getDirectoryPath();
        if (directoryPath != null) {
            stmt.bindString(6, directoryPath);
        }
 
        // Status is always bound, because the int cannot be null and the column is NOT NULL.
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadApk entity) {
        // Binds the same way as the DatabaseStatement overload, for the platform statement type;
        // any column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(2, apkUrl);
        }
 
        String apkName = entity.getApkName();
        if (apkName != null) {
            stmt.bindString(3, apkName);
        }
 
        String apkDescription = entity.getApkDescription();
        if (apkDescription != null) {
            stmt.bindString(4, apkDescription);
        }
 
        String apkPackageName = entity.getApkPackageName();
        if (apkPackageName != null) {
            stmt.bindString(5, apkPackageName);
        }
 
        String directoryPath = entity.getDirectoryPath();
        if (directoryPath != null) {
            stmt.bindString(6, directoryPath);
        }
 
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for plain queries, and
        // larger when columns of other tables come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadApk readEntity(Cursor cursor, int offset) {
        DownloadApk entity = new DownloadApk( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apkUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apkName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apkDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // apkPackageName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // directoryPath
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadApk entity, int offset) {
        // Fills every field of an existing object instead of creating a new one, and sets each
        // nullable field to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApkUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApkName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApkDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApkPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirectoryPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadApk entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it into the entity lets later
        // updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadApk entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadApk entity) {
        // false for an entity whose id was never set or was set to null, which is the case before
        // it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table in place.
        return true;
    }
    
}
