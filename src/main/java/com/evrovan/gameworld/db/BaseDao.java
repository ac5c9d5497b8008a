/*
 * Generic reflective access to one table whose columns are named after T's declared fields;
 * subclasses supply the class and the table name. insert removes duplicates through existById,
 * which matches on a String field named "id", and then writes every field not marked NotDBColumn.
 * Reads build one T per row and fill each field from its column as text. Each method closes the
 * shared database when it finishes. Inside insert, existById closes the database before insert
 * fetches it again from Application.
 */
package com.evrovan.gameworld.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovan.gameworld.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播和点播的数据库操作
 */
public class BaseDao<T> {

    private static final String tag = BaseDao.class.getSimpleName();

    /**
     * Protected so that subclasses can run their own reflection over the same class.
     */
    protected Class<T> clazz;
    private String tableName;

    /**
     * tableName must name a table created by DbHelper with columns that match T's field names.
     */
    public BaseDao(Context context, Class<T> clazz, String tableName){
        this.clazz=clazz;
        this.tableName=tableName;
    }

    public void insert(T object) {
        String itemId = "";
        try {
            // T must declare a field named exactly "id" that holds a String. If the field is
            // missing or not a String, the error is printed, itemId stays "", and nothing is
            // inserted.
            Field f = clazz.getDeclaredField("id");
            f.setAccessible(true);
            itemId = (String) f.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty id, or an id that is already stored, makes insert return silently without
        // writing.
        if (!TextUtils.isEmpty(itemId)) {
            if (!existById(itemId)) {
                ContentValues values = new ContentValues();
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    try {
                        if(f.isAnnotationPresent(NotDBColumn.class))
                            continue;
                        // Unlike FollowDao and AnchorTimeDao, fields starting with "$" are not
                        // skipped here. A non-String value throws, is caught, and drops just that
                        // column.
                        values.put(f.getName(), (String) f.get(object));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SQLiteDatabase database = Application.getInstance().getDatabase();
                database.beginTransaction();
                try {
                    // Commits only when insert returns a row id; -1 means it failed, and
                    // endTransaction then rolls back.
                    long r = database.insert(tableName, null, values);
                    if (r >= 0) {
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                }
                closeResources();
            }
        }
    }

    public List<T> getAllItems(){
        List<T> list=new ArrayList<T>();

        try {
            Field[] fields = clazz.getDeclaredFields();

            // Newest rows first, by the autoincrement _id.
            Cursor cursor = Application.getInstance().getDatabase().rawQuery("SELECT * FROM " + tableName + " ORDER BY _id DESC;", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Requires an accessible no-argument constructor on T.
                    T entity = clazz.newInstance();
                    for (Field f : fields) {
                        try {
                            if(f.isAnnotationPresent(NotDBColumn.class))
                                continue;
                            boolean old=f.isAccessible();
                            f.setAccessible(true);
                            // Every field is set from getString, so each persisted field must be
                            // String. A field with no matching column makes the read throw, which
                            // the catch below turns into a skipped field.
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
     * Returns 0 when the database is null or closed, or when the query fails. The finally block
     * closes the database in every case.
     */
    public Long getCount(){
        Long l=0L;
        SQLiteDatabase database=Application.getInstance().getDatabase();
        try {
            if(database!=null&&database.isOpen()){
                Cursor cursor = database.rawQuery("select count(*)" + "from " + tableName, null);
                if (cursor != null) {
                    // count(*) always yields exactly one row, so the first row's column 0 is the
                    // total.
                    cursor.moveToFirst();
                    l = cursor.getLong(0);
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources();
        }
        return l;
    }

    /**
     * Matches the "id" column, not the autoincrement _id. Pass isClose false to delete several
     * rows and then close once.
     */
    public void deleteItemById(String id,boolean isClose){
        SQLiteDatabase db = Application.getInstance().getDatabase();
        String sql = "id=?";
        db.delete(tableName, sql, new String[]{id});
        if(isClose){
            closeResources();
        }
    }

    public void closeResources(){
        Application.getInstance().closeDatabase();
    }

    /**
     * An empty id returns false without touching the database. Otherwise the result is true when
     * at least one row has that id.
     */
    public boolean existById(String id){
        boolean flag=false;
        if(!TextUtils.isEmpty(id)) {
            Cursor cursor = null;
            SQLiteDatabase database = Application.getInstance().getDatabase();
            try {
                if(database!=null&&database.isOpen()){
                    cursor = database.rawQuery("select * from " + tableName + " where id=?", new String[]{id});
                    if(cursor!=null&&cursor.moveToFirst()){
                        flag=true;
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the query throws, so the database is closed on every path.
                closeResources();
            }
        }
        return flag;
    }

}
