/*
 * Keeps one process-wide manager that opens the app's SQLite file through the generated greenDAO
 * helper and stores GameInfo rows for collect and LikeNum rows for likes. Every public method goes
 * through getDaoSession, which reruns init with the saved Context while the session is null, so
 * init must first be called with a real Context. If opening fails the error is swallowed and the
 * session stays null; each method then skips its work and returns false, 0 or null.
 */
package com.fenrivio.zai.live.db;

import android.content.Context;
import android.text.TextUtils;

import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.LikeNum;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * app数据库管理类，基于greenDAO
 * 负责收藏的直播间及点赞记录的存取
 */
public class DbManager {

    private static final String TAG = "DbManager";
    /**
     * volatile pairs with the double-checked lock in getInstance so another thread never sees a
     * half-built instance.
     */
    private static volatile DbManager instance;
    private DaoSession daoSession;
    private Context mContext;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }
    /**
     * Adds nothing to the generated helper; it only passes the context and file name through.
     */
    public static class DBOpenHelper extends DaoMaster.OpenHelper{
        public DBOpenHelper(Context context, String name) {
            super(context, name);
        }
    }
    /**
     * Saves the context for later retries in getDaoSession, then opens a writable database and
     * builds a new session on it; any exception leaves daoSession as it was.
     */
    public void init(Context context) {
        mContext = context;
        try {
            DaoMaster.OpenHelper mHelper = new DBOpenHelper(mContext, "gouzaizhibo.db");
            Database db = mHelper.getWritableDb();
            if (db != null) {
                daoSession = new DaoMaster(db).newSession();
            }
        } catch (Exception e) {

        }
    }

    /**
     * synchronized so concurrent first callers run the retry one at a time instead of each opening
     * the database.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            init(mContext);
        }
        return daoSession;
    }

    /**
     * Upsert by id: when rows with this id exist only their UpdateDbTime is refreshed and the
     * other fields of the passed object are not written; otherwise the passed object is inserted
     * with the current time. Null objects and empty ids are ignored.
     */
    public void saveCollect(GameInfo gameInfo) {
        //直播间实体数据
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getId()) && getDaoSession() != null) {
            GameInfoDao gameInfoDao = getDaoSession().getGameInfoDao();
            List<GameInfo> hisgameInfoList = gameInfoDao.queryBuilder()
                    .where(GameInfoDao.Properties.Id.eq(gameInfo.getId())).list();
            if (hisgameInfoList != null && hisgameInfoList.size() > 0) {
                //更新
                for (GameInfo info : hisgameInfoList) {
                    info.setUpdateDbTime(System.currentTimeMillis());
                    gameInfoDao.update(info);
                }
            } else {
                //不存在，插入
                gameInfo.setUpdateDbTime(System.currentTimeMillis());
                gameInfoDao.insert(gameInfo);
            }
        }
    }

    /**
     * Deletes every row with the object's id; the passed object's _id is cleared only when
     * something was deleted.
     */
    public void delCollect(GameInfo gameInfo) {
        //直播间实体数据
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getId()) && getDaoSession() != null) {
            GameInfoDao gameInfoDao = getDaoSession().getGameInfoDao();
            List<GameInfo> hisgameInfoList = gameInfoDao.queryBuilder()
                    .where(GameInfoDao.Properties.Id.eq(gameInfo.getId())).list();
            if (hisgameInfoList != null && hisgameInfoList.size() > 0) {
                //删除
                for (GameInfo info : hisgameInfoList) {
                    gameInfoDao.delete(info);
                }
                gameInfo.set_id(null);
            }
        }
    }

    /**
     * True when at least one GameInfo row has this id; an empty or null id gives false without a
     * query.
     */
    public boolean collectexist(String id) {
        boolean ret = false;
        if (!TextUtils.isEmpty(id) && getDaoSession() != null) {
            GameInfoDao gameInfoDao = getDaoSession().getGameInfoDao();
            List<GameInfo> hisgameInfoList = gameInfoDao.queryBuilder()
                    .where(GameInfoDao.Properties.Id.eq(id)).list();
            if (hisgameInfoList != null && hisgameInfoList.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Newest first by UpdateDbTime, so a room saved again by saveCollect moves to the top; returns
     * null rather than an empty list when there is no session.
     */
    public List<GameInfo> getAllCollect() {
        List<GameInfo> ret = null;
        if (getDaoSession() != null) {
            GameInfoDao gameInfoDao = getDaoSession().getGameInfoDao();
            ret = gameInfoDao.queryBuilder()
                    .orderDesc(GameInfoDao.Properties.UpdateDbTime).list();
        }
        return ret;
    }

    public long getCollectCount() {
        long ret = 0;
        if (getDaoSession() != null) {
            GameInfoDao gameInfoDao = getDaoSession().getGameInfoDao();
            ret = gameInfoDao.queryBuilder().count();
        }
        return ret;
    }

    /**
     * True when at least one LikeNum row has this id.
     */
    public boolean selectLikeNum(String id) {
        boolean ret = false;
        if (getDaoSession() != null) {
            LikeNumDao likeNumDao = getDaoSession().getLikeNumDao();
            List<LikeNum> hisLikeNum = likeNumDao.queryBuilder()
                    .where(LikeNumDao.Properties.Id.eq(id)).list();
            if (hisLikeNum != null && hisLikeNum.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds a fresh LikeNum holding only the id and hands it to save, which lets greenDAO choose
     * insert or update from the entity's key.
     */
    public void saveLikeNum(String id) {
        if (!TextUtils.isEmpty(id)) {
            LikeNum likeNum = new LikeNum();
            likeNum.setId(id);
            if (getDaoSession() != null) {
                LikeNumDao likeNumDao = getDaoSession().getLikeNumDao();
                likeNumDao.save(likeNum);
            }
        }
    }

    /**
     * Removes every LikeNum row with this id; nothing happens for an empty id or when no row
     * matches.
     */
    public void delLikeNum(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (getDaoSession() != null) {
                LikeNumDao likeNumDao = getDaoSession().getLikeNumDao();
                List<LikeNum> hisLikeNum = likeNumDao.queryBuilder()
                        .where(LikeNumDao.Properties.Id.eq(id)).list();
                if (hisLikeNum != null && hisLikeNum.size() > 0) {
                    for (LikeNum u : hisLikeNum) {
                        likeNumDao.delete(u);
                    }
                }
            }
        }
    }
}
