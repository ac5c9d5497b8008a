/*
 * Wires one greenDAO session to a database and exposes a DAO for each of three entity tables. The
 * constructor takes each table's config from the shared map, clones it, gives the clone an
 * identity scope of the requested type, builds the DAO on that clone and registers it under its
 * entity class. clear() later empties those same scopes.
 */
package com.fenrivio.zai.live.db;

import com.fenrivio.zai.live.pojo.AnchorRemind;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.LikeNum;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig anchorRemindDaoConfig;
    private final DaoConfig gameInfoDaoConfig;
    private final DaoConfig likeNumDaoConfig;

    private final AnchorRemindDao anchorRemindDao;
    private final GameInfoDao gameInfoDao;
    private final LikeNumDao likeNumDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for each of the three DAO classes; a missing key makes get return
        // null and the clone call throw, so construction fails.
        anchorRemindDaoConfig = daoConfigMap.get(AnchorRemindDao.class).clone();
        anchorRemindDaoConfig.initIdentityScope(type);

        gameInfoDaoConfig = daoConfigMap.get(GameInfoDao.class).clone();
        gameInfoDaoConfig.initIdentityScope(type);

        likeNumDaoConfig = daoConfigMap.get(LikeNumDao.class).clone();
        likeNumDaoConfig.initIdentityScope(type);

        anchorRemindDao = new AnchorRemindDao(anchorRemindDaoConfig, this);
        gameInfoDao = new GameInfoDao(gameInfoDaoConfig, this);
        likeNumDao = new LikeNumDao(likeNumDaoConfig, this);

        // Registering under the entity class lets the base session's generic entity calls find the
        // matching DAO.
        registerDao(AnchorRemind.class, anchorRemindDao);
        registerDao(GameInfo.class, gameInfoDao);
        registerDao(LikeNum.class, likeNumDao);
    }
    
    /**
     * Emptying the identity scopes discards cached entity instances, so later loads read rows from
     * the database again while the DAOs stay usable.
     */
    public void clear() {
        anchorRemindDaoConfig.clearIdentityScope();
        gameInfoDaoConfig.clearIdentityScope();
        likeNumDaoConfig.clearIdentityScope();
    }

    public AnchorRemindDao getAnchorRemindDao() {
        return anchorRemindDao;
    }

    public GameInfoDao getGameInfoDao() {
        return gameInfoDao;
    }

    public LikeNumDao getLikeNumDao() {
        return likeNumDao;
    }

}
