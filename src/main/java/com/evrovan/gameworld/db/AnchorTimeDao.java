/*
 * Saves, lists, updates and deletes recorded-video rows in tb_anchor_time by reflecting over
 * AnchorTime's declared fields, so each persisted field maps to a column of the same name. Fields
 * marked NotDBColumn or whose names begin with "$" are skipped on both write and read. Every
 * method gets the shared database from Application and then calls closeResources, which asks
 * Application to close it. The one exception is deleteItemById with isClose false, which leaves
 * the database open so that several deletes can run before one close.
 */
package com.evrovan.gameworld.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.gameworld.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制的视频数据库
 */
public class AnchorTimeDao{
    private static final String tag = AnchorTimeDao.class.getSimpleName();

    /**
     * Must match DbHelper.TABLE_ANCHOR_TIME, and the field names must match the columns that
     * createAnchorTimeTable declares.
     */
    private String tableName="tb_anchor_time";
    private Class<AnchorTime> clazz=AnchorTime.class;


    /**
     * Excluded fields never become columns in ContentValues and are never filled from a cursor.
     */
    private boolean isUnField(Field field){
        return field.isAnnotationPresent(NotDBColumn.class) || field.getName().startsWith("$");
    }

    public void insert(AnchorTime anchorTime) {
        ContentValues values = new ContentValues();

        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                if(isUnField(f))
                    continue;
                // A non-null value that is not a String throws ClassCastException, which is caught
                // here, so only that column is left out. A null value passes the cast and is
                // stored as NULL.
                values.put(f.getName(), (String) f.get(anchorTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        SQLiteDatabase database = Application.getInstance().getDatabase();

        // The insert is committed only when it returns a row id; on failure it returns -1, and
        // endTransaction then rolls back.
        database.beginTransaction();
        try {
            long r = database.insert(tableName, null, values);
            if (r >= 0) {
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }

        closeResources();
    }

    public List<AnchorTime> getAllItems(){
        List<AnchorTime> list=new ArrayList<AnchorTime>();
        try {
            Field[] fields = clazz.getDeclaredFields();

            // Rows come back newest first, by the autoincrement key.
            Cursor cursor = Application.getInstance().getDatabase().rawQuery("SELECT * FROM " + tableName + " ORDER BY _id DESC;", null);

            if (cursor != null){
                while (cursor.moveToNext()){

                    // Needs an accessible no-argument constructor; if construction throws, the
                    // outer catch returns the rows collected so far.
                    AnchorTime entity = (AnchorTime) clazz.newInstance();
                    for (Field f : fields) {
                        try {
                            if(isUnField(f))
                                continue;
                            boolean old=f.isAccessible();
                            f.setAccessible(true);
                            // Only _id is read as an int; every other column is read as text, so
                            // other persisted fields must be String. A field with no matching
                            // column gets index -1, the read throws, and the per-field catch
                            // leaves that field at its default.
                            if(f.getName().equals("_id")){
                                f.set(entity, cursor.getInt(cursor.getColumnIndex(f.getName())));
                            }else
                                f.set(entity, cursor.getString(cursor.getColumnIndex(f.getName())));
                            f.setAccessible(old);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(entity);
                }
                cursor.close();
            }

            closeResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null id does nothing, and the database is not closed either.
     */
    public void deleteItemById(Integer id,boolean isClose){
        if(id!=null){
            SQLiteDatabase db = Application.getInstance().getDatabase();
            String sql = "_id=?";
            db.delete(tableName, sql, new String[]{id.toString()});
            if(isClose){
                closeResources();
            }
        }
    }

    public void updateItem(AnchorTime anchorTime) {
        ContentValues values = new ContentValues();

        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                if(isUnField(f))
                    continue;
                values.put(f.getName(), (String) f.get(anchorTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        SQLiteDatabase database = Application.getInstance().getDatabase();

        database.beginTransaction();
        try {
            // anchorTime._id must be non-null. update returns the number of rows changed, which is
            // 0 when no row matches, so the commit also happens when nothing was updated.
            long r = database.update(tableName, values, "_id=?", new String[]{anchorTime._id.toString()});
            if (r >= 0) {
                database.setTransactionSuccessful();
            }
        } finally {
            // A failure while ending the transaction is caught so that closeResources below still
            // runs.
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeResources();
    }

    public void closeResources(){
        Application.getInstance().closeDatabase();
    }


}
