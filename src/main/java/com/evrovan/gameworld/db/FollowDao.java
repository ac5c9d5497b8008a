/*
 * Manages followed items in tb_follow. A row is matched by jsid or liveid, each counted only when
 * it is non-empty and not "0"; whichever ids are usable pick the WHERE clause, and using both
 * matches a row that has either one. followToDb and deleteItem first copy id into liveid for
 * "live" or into jsid for "js"; "video" copies nothing, and any other type is rejected.
 * setPushSwitch updates pushswitch on an existing row or inserts a new row. Each step closes the
 * database itself, so in a chain such as followToDb, then isFollowed, then insertToDb, every step
 * fetches the database and closes it again.
 */
package com.evrovan.gameworld.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.pojo.GameInfo;

import java.lang.reflect.Field;

/**
 * 关注的数据库操作
 */
public class FollowDao extends BaseDao<GameInfo> {
	private static final String tag = FollowDao.class.getSimpleName();

	public FollowDao(Context context, Class<GameInfo> clazz) {
		super(context, clazz,"tb_follow");
	}

	/**
	 * 关注处理，成功关注和已关注都返回true
	 */
	public boolean followToDb(GameInfo info) {
		boolean result = false;
		if(info != null){
            // getInfotype must not be null. For "video", the ids must already be set on info.
            if (info.getInfotype().equals("live")) {
                info.setLiveid(info.getId());
            } else if (info.getInfotype().equals("video")) {

            } else if (info.getInfotype().equals("js")) {
                info.setJsid(info.getId());
            } else {
                // An unrecognised type returns false before the database is touched.
                return result;
            }
			// An item that is already followed counts as success, and no duplicate row is written.
			if(isFollowed(info)){
                result = true;
            }else {
                result = insertToDb(info);
            }
		}
		return result;
	}

    /**
     * 按jsid或liveid删除关注记录
     */
    public boolean deleteItem(GameInfo info) {
		boolean result = false;
        if (info != null) {
            if (info.getInfotype().equals("live")) {
                info.setLiveid(info.getId());
            } else if (info.getInfotype().equals("video")) {

            } else if (info.getInfotype().equals("js")) {
                info.setJsid(info.getId());
            } else {
                return result;
            }
            String jsid = info.getJsid();
            String liveid = info.getLiveid();
            String str = "";
            String[] args = null;
            // With neither id usable, nothing is deleted and false is returned. For example, jsid
            // "0" with liveid "123" runs "where (liveid=?)" with "123"; jsid "5" with liveid ""
            // uses jsid; two usable ids delete every row that matches either one.
            if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) || (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))){
                if ((TextUtils.isEmpty(jsid) || jsid.equals("0")) && (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))) {
                    str = "delete  from " + DbHelper.TABLE_FOLLOW + " where (liveid=?);";
                    args = new String[]{liveid};
                } else if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) && (TextUtils.isEmpty(liveid) || liveid.equals("0"))) {
                    str = "delete  from " + DbHelper.TABLE_FOLLOW + " where (jsid=?);";
                    args = new String[]{jsid};
                } else if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) && (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))) {
                    str = "delete  from " + DbHelper.TABLE_FOLLOW + " where (jsid=? or liveid=?);";
                    args = new String[]{jsid, liveid};
                }
                SQLiteDatabase db = Application.getInstance().getDatabase();
                // result is set before execSQL, and execSQL errors are not caught here, so they
                // reach the caller and the close below is skipped.
                result = true;
                db.execSQL(str, args);
                closeResources();
            }
        }
        return result;
	}

	/**
	 * Uses the same reflective mapping as BaseDao.insert but also skips "$" fields. Any field read
	 * error aborts the whole insert with false, whereas BaseDao drops only that column.
	 */
	private boolean insertToDb(GameInfo info) {
		boolean flag = false;
		if(info != null){
			ContentValues values = new ContentValues();
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				try {
					if(f.isAnnotationPresent(NotDBColumn.class) || f.getName().startsWith("$"))
						continue;
					values.put(f.getName(), (String) f.get(info));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
            if (values != null)
                values.remove("_id");

			try {
				SQLiteDatabase db = Application.getInstance().getDatabase();
				if(db ==null) return false;
				long r =db.insert(DbHelper.TABLE_FOLLOW, null, values);
				// insert returns -1 on failure.
				if(r == -1) return false;
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally{
				// finally also runs on the early returns inside try, so every path closes the
				// database.
				closeResources();
			}
		}
		return flag;
	}

	

	/**
	 * 按liveId/jsId查询
	 * 
	 * @param info
	 * @return true：关注 false：取消关注
	 */
	public boolean isFollowed(GameInfo info) {
		boolean result = false;
		if (info != null) {
            // formatIds runs before the ids are read, so matching uses whatever it leaves in jsid
            // and liveid.
            info.formatIds();
            String jsid = info.getJsid();
            String liveid = info.getLiveid();
            String str = "";
            String[] args = null;
            if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) || (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))) {
                if ((TextUtils.isEmpty(jsid) || jsid.equals("0")) && (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))) {
                    str = "select * from " + DbHelper.TABLE_FOLLOW + " where (liveid=?);";
                    args = new String[]{liveid};
                } else if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) && (TextUtils.isEmpty(liveid) || liveid.equals("0"))) {
                    str = "select * from " + DbHelper.TABLE_FOLLOW + " where (jsid=?);";
                    args = new String[]{jsid};
                } else if ((!TextUtils.isEmpty(jsid) && !jsid.equals("0")) && (!TextUtils.isEmpty(liveid) && !liveid.equals("0"))) {
                    str = "select * from " + DbHelper.TABLE_FOLLOW + " where (jsid=? or liveid=?);";
                    args = new String[]{jsid, liveid};
                }
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = Application.getInstance().getDatabase();
                    // True as soon as at least one row matches, whichever id matched.
                    if (database != null && ((cursor = database.rawQuery(str, args)) != null && cursor.moveToNext())) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    closeResources();
                }
            }
		}
		return result;
	}
	/**
	 * 获取推送开关
	 * @param info
	 * @return
	 */
	public boolean isOpenPushSwitch(GameInfo info) {
		boolean isOpen = false;
		if(info!=null){
            info.formatIds();
            String jsid = info.getJsid();
            String liveid = info.getLiveid();
			String str="";
			String[] args = null;
			if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))||(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
				if((TextUtils.isEmpty(jsid)||jsid.equals("0"))&&(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
					str="select pushswitch from "+DbHelper.TABLE_FOLLOW+" where (liveid=?);";
					args = new String[]{liveid};
				}else if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))&&(TextUtils.isEmpty(liveid)||liveid.equals("0"))){
					str="select pushswitch from "+DbHelper.TABLE_FOLLOW+" where (jsid=?);";
					args = new String[]{jsid};
				}else if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))&&(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
					str="select pushswitch from "+DbHelper.TABLE_FOLLOW+" where (jsid=? or liveid=?);";
					args = new String[]{jsid, liveid};
				}

			}
			// When neither id is usable, str stays "" and the query is skipped, so false is
			// returned.
			if(!TextUtils.isEmpty(str)){
				Cursor cursor = null;
				try {
					SQLiteDatabase database = Application.getInstance().getDatabase();
					if (database != null && ((cursor = database.rawQuery(str, args)) != null && cursor.moveToNext())) {
						String switchStr = cursor.getString(0);
						// Only the exact text "1" counts as open; NULL, "0" or any other value is
						// closed. When both ids match different rows, the first row returned
						// decides.
						isOpen = "1".equals(switchStr) ? true : false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
					closeResources();
				}	
			}
		}
		return isOpen;
	}

    /**
     * 设置推送开关
     * @param info
     * @return
     */
    public boolean setPushSwitch(GameInfo info) {
        boolean result = false;
        if (info != null) {
            info.formatIds();
            // 如果已关注，更新推送开关状态
            if (isFollowed(info)) {
                // isFollowed has already closed the database; updatePushSwitch fetches it again.
                result = updatePushSwitch(info);
            } else {
                // 否则，如果开启了推送，则添加到数据库中
                if (info.isOpenPush())
                    result = insertToDb(info);
                else
                    result = true;
            }
        }
        return result;
    }

	private boolean updatePushSwitch(GameInfo info) {
		boolean result = false;
		if(info!=null){
            info.formatIds();
            String jsid = info.getJsid();
            String liveid = info.getLiveid();
			// The pushswitch value is the first bound argument, followed by the ids. For example,
			// jsid "" with liveid "42" and pushswitch "1" runs "UPDATE tb_follow SET pushswitch =
			// ? WHERE (liveid=?);" with "1" and "42".
			String str="UPDATE "+DbHelper.TABLE_FOLLOW+" SET pushswitch = ?"
					+" WHERE ";
			Object[] args = null;
			// Without a usable id, args stays null, nothing runs, and false is returned.
			if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))||(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
				if((TextUtils.isEmpty(jsid)||jsid.equals("0"))&&(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
					str+= "(liveid=?);";
					args = new Object[]{info.getPushswitch(), liveid};
				}else if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))&&(TextUtils.isEmpty(liveid)||liveid.equals("0"))){
					str+= "(jsid=?);";
					args = new Object[]{info.getPushswitch(), jsid};
				}else if((!TextUtils.isEmpty(jsid)&&!jsid.equals("0"))&&(!TextUtils.isEmpty(liveid)&&!liveid.equals("0"))){
					str+= "(jsid=? or liveid=?);";
					args = new Object[]{info.getPushswitch(), jsid, liveid};
				}

				if(!TextUtils.isEmpty(str)){
					try {
						SQLiteDatabase database = Application.getInstance().getDatabase();
						if (database != null) {
	                        database.execSQL(str, args);
	                        // Success means execSQL returned, whether or not any row matched.
	                        result = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeResources();
					}	
				}
			}
		}
		return result;
	}
}
