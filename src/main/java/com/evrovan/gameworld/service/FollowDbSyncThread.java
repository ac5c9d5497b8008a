/*
 * Merges a followed-games response into the local FollowDao database on its own thread. run walks
 * the live list and then the no-live list, inserting games not yet followed and, when the push
 * flag is set, setting pushswitch to 1 on every game. The whole run holds a lock on
 * Application.class, so runs started from several places execute one at a time.
 */
package com.evrovan.gameworld.service;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.MyConcernData;

import java.lang.ref.WeakReference;
import java.util.List;

public class FollowDbSyncThread extends Thread {
    private final static String tag = FollowDbSyncThread.class.getSimpleName();

    /**
     * Held weakly, so if the response is collected before run starts, run returns without writing
     * anything.
     */
    private WeakReference<MyConcernData> result;

    public FollowDbSyncThread(MyConcernData gameListData) {
        this.result = new WeakReference<>(gameListData);
    }

    @Override
    public void run() {
        synchronized (Application.class) {
            if (null == result || null == result.get())
                return;

            MyConcernData l = result.get();

            // on the first sync with push enabled, set the push switch of every followed game
            boolean changePushSwitch4All = false;
            // The flag is decided once per run, before either list is processed, so both lists get
            // the same treatment.
            if(ActionReporter.isPushEnabled()&&!ActionReporter.isPushSwitchOn()){
                changePushSwitch4All = true;
                ActionReporter.setPushEnabled(true);
            }
            FollowDao dao = new FollowDao(Application.getInstance(), GameInfo.class);
            if (null != l.getLive() && null != l.getLive().getData_list() &&
                    l.getLive().getData_list().size() > 0) {
                List<GameInfo> data = l.getLive().getData_list();
                for (GameInfo gameInfo : data) {
                    if (changePushSwitch4All)
                        gameInfo.setPushswitch("1");

                    if (null == dao)
                        continue;

                    // A new game is inserted whole, already carrying pushswitch 1 when the flag is
                    // set; a game already followed is updated only when the flag is set and
                    // otherwise left as stored.
                    if (!dao.isFollowed(gameInfo)) {
                        dao.followToDb(gameInfo);
                    } else if (changePushSwitch4All) {
                        dao.setPushSwitch(gameInfo);
                    }
                }
            }

            // The no-live list follows the same rules as the live list; a null or empty list is
            // skipped.
            if (null != l.getNo_live() && null != l.getNo_live().getData_list() &&
                    l.getNo_live().getData_list().size() > 0) {
                List<GameInfo> data = l.getNo_live().getData_list();
                for (GameInfo gameInfo : data) {
                    if (changePushSwitch4All)
                        gameInfo.setPushswitch("1");

                    if (null == dao)
                        continue;

                    if (!dao.isFollowed(gameInfo)) {
                        dao.followToDb(gameInfo);
                    } else if (changePushSwitch4All) {
                        dao.setPushSwitch(gameInfo);
                    }
                }
            }
        }
    }

}
