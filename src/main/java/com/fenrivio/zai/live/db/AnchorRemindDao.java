/*
 * Maps AnchorRemind objects to rows of ANCHOR_REMIND, a two-column table with an autoincrement _id
 * key and a text ID. The base DAO calls bindValues to fill insert and update statements, and
 * readEntity and readKey to turn cursor rows back into objects. updateKeyAfterInsert copies the
 * new row id onto the object. All of these share one column order: Property ordinal n is cursor
 * column offset + n and statement index n + 1.
 */
package com.fenrivio.zai.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrivio.zai.live.pojo.AnchorRemind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ANCHOR_REMIND".
*/
public class AnchorRemindDao extends AbstractDao<AnchorRemind, Long> {

    public static final String TABLENAME = "ANCHOR_REMIND";

    /**
     * Properties of entity AnchorRemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
    }


    public AnchorRemindDao(DaoConfig config) {
        super(config);
    }
    
    public AnchorRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, a row inserted with a NULL _id gets a new key larger than any key
        // used before.
        db.execSQL("CREATE TABLE " + constraint + "\"ANCHOR_REMIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT);"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANCHOR_REMIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnchorRemind entity) {
        // Clearing first matters when the statement is reused: without it, a null field would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so an insert writes NULL and SQLite assigns the key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnchorRemind entity) {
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
        // offset is the cursor column where this entity's columns begin, so a query can read the
        // entity after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnchorRemind readEntity(Cursor cursor, int offset) {
        AnchorRemind entity = new AnchorRemind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnchorRemind entity, int offset) {
        // Refreshes an existing object in place instead of creating a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnchorRemind entity, long rowId) {
        // Copies SQLite's row id back onto the entity, so later updates and deletes can find the
        // row by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnchorRemind entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnchorRemind entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
