/*
 * Maps LikeNum objects to LIKE_NUM, a table shaped exactly like ANCHOR_REMIND: an autoincrement
 * _id key plus a text ID. Writes go through bindValues and reads through readEntity and readKey,
 * while updateKeyAfterInsert stores the new row id on the object. All of them use the same order,
 * with Property ordinal n being cursor column offset + n and bind index n + 1.
 */
package com.fenrivio.zai.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrivio.zai.live.pojo.LikeNum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIKE_NUM".
*/
public class LikeNumDao extends AbstractDao<LikeNum, Long> {

    public static final String TABLENAME = "LIKE_NUM";

    /**
     * Properties of entity LikeNum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * QueryBuilder conditions use these properties; _id is the primary key and ID is an
         * ordinary text column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
    }


    public LikeNumDao(DaoConfig config) {
        super(config);
    }
    
    public LikeNumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, this throws when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_NUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT);"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_NUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeNum entity) {
        // Bindings are cleared first, so a null field is written as NULL rather than inheriting a
        // value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeNum entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell yields null rather than the 0 that getLong could return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LikeNum readEntity(Cursor cursor, int offset) {
        LikeNum entity = new LikeNum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LikeNum entity, int offset) {
        // Overwrites both fields of the given object, setting them to null for NULL cells.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LikeNum entity, long rowId) {
        // Storing the generated row id makes hasKey true, so the object can then be updated by
        // key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LikeNum entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LikeNum entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
