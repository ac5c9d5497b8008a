/*
 * Opens or creates user_db.db at version 3. onCreate builds tb_collect and tb_follow with
 * identical columns taken from clazz's fields, each as VARCHAR after an autoincrement _id, then
 * builds tb_anchor_time from a fixed column list. onUpgrade creates what older versions lack.
 * Because onCreate reads clazz, which only the two-argument constructor sets, that constructor
 * must be used whenever the database file may not exist yet.
 */
package com.evrovan.gameworld.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.gameworld.config.ActionReporter;

import java.lang.reflect.Field;

/**
 * 创建和升级关注、收藏及录制数据表
 * @param <T>
 */
public class DbHelper<T> extends SQLiteOpenHelper {

    private static final String TAG = DbHelper.class.getSimpleName();

    private static final String DATABASE_NAME="user_db.db";  //数据库名称
    /**
     * Raising this triggers onUpgrade for existing installs, and onUpgrade only handles upgrades
     * whose target is 3.
     */
    private static final int DATABASE_VERSION=3;	//数据库的版本

    private static final String tag="DbHelper";

    /**
     * Table names shared with the DAOs, which must query the same names.
     */
    public static final String TABLE_COLLECT = "tb_collect";
    public static final String TABLE_FOLLOW = "tb_follow";
    public static final String TABLE_ANCHOR_TIME = "tb_anchor_time"; // 录制

    private Class<T> clazz;

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context, Class<T> clazz) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.clazz = clazz;
    }

    @Override
    public void onCreate(SQLiteDatabase db){//创建数据表

		// getDeclaredFields returns fields in no fixed order, so column order can vary; the DAOs
		// address columns by name, so order does not matter.
		Field[] fields = clazz.getDeclaredFields();
        StringBuilder CREATE_TABLE =new StringBuilder();
		CREATE_TABLE.append("create table "+ TABLE_COLLECT +" ( _id integer primary key autoincrement ");

        StringBuilder CREATE_TABLE1=new StringBuilder();
        CREATE_TABLE1.append("create table "+ TABLE_FOLLOW +" ( _id integer primary key autoincrement ");

		for(int i=0;i<fields.length;i++){
            // _id is skipped because it is already the primary key, as are NotDBColumn fields and
            // names starting with "$".
            if(isUnField(fields[i])) continue;
			// Every column is VARCHAR whatever the Java type. Fields id and title give "create
			// table tb_collect ( _id integer primary key autoincrement ,id VARCHAR,title
			// VARCHAR);".
			CREATE_TABLE.append("," + fields[i].getName() + " VARCHAR");
            CREATE_TABLE1.append("," + fields[i].getName() + " VARCHAR");
		}
        CREATE_TABLE.append(");");
        CREATE_TABLE1.append(");");

        String create = CREATE_TABLE.toString();
        String create1 = CREATE_TABLE1.toString();
        db.execSQL(create);
        db.execSQL(create1);
        // Fresh installs get the recording table here, because onUpgrade is not called when the
        // database is first created.
        createAnchorTimeTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had no tb_anchor_time; version 2 already has it, so only version 1 creates it
        // here.
        if(oldVersion == 1) {
            createAnchorTimeTable(db);
        }

        if ((oldVersion == 1 || oldVersion == 2) && newVersion == 3) {
            // The column default comes from the global push setting at upgrade time, so every
            // existing row inherits it: "1" when push is enabled, otherwise "0".
            // FollowDao.isOpenPushSwitch reads "1" as open.
            String pushSwitch = ActionReporter.isPushEnabled() ? "1" : "0";
            // 对关注和收藏表添加推送开关字段
            String updateFollowSql = "ALTER TABLE " + TABLE_FOLLOW + " ADD COLUMN pushswitch VARCHAR DEFAULT '" + pushSwitch + "';";
            String updateCollectSql = "ALTER TABLE " + TABLE_COLLECT + " ADD COLUMN pushswitch VARCHAR DEFAULT '" + pushSwitch + "';";
            db.execSQL(updateFollowSql);
            db.execSQL(updateCollectSql);
        }

    }

    private boolean isUnField(Field field){
        return field.isAnnotationPresent(NotDBColumn.class) || field.getName().startsWith("$") || field.getName().equals("_id");
    }

    /**
     * The schema here does not depend on clazz; its bracketed column names must match AnchorTime's
     * field names for AnchorTimeDao's reflective mapping to work.
     */
    private void createAnchorTimeTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [tb_anchor_time] (\n"
                + "  [_id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
                + "  [id] VARCHAR, \n"
                + "  [video_path] VARCHAR, \n"
                + "  [image_cover] VARCHAR, \n"
                + "  [game_title] VARCHAR, \n"
                + "  [game_name] VARCHAR, \n"
                + "  [anchor] VARCHAR, \n"
                + "  [share_url] VARCHAR, \n"
                + "  [share_image_url] VARCHAR, \n"
                + "  [recode_time] VARCHAR, \n"
                + "  [url] VARCHAR, \n"
                + "  [rawcoverimage] VARCHAR, \n"
                + "  [sourceName] VARCHAR, \n"
                + "  [isSelected] BOOLEAN, \n"
                + "  [tag1] VARCHAR, \n"
                + "  [tag2] VARCHAR, \n"
                + "  [tag3] VARCHAR);");
    }
}
