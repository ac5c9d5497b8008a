/*
 * Keeps a most-recent-first history of watched rooms, capped at 20, from broadcasts carrying a
 * GameInfo under "intent_watched_history". onReceive moves the work to an RxJava io thread, where
 * saveWatchedHistory reads the stored list, puts the game at the front, trims the list and writes
 * it back.
 */
package com.fenrivio.zai.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.utils.ObjectStorage;
import com.fenrivio.zai.live.utils.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 看过此直播间的
 */

public class WatchedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final GameInfo game = (GameInfo) intent.getSerializableExtra("intent_watched_history");
        Observable.create(new ObservableOnSubscribe<Object>(){
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                saveWatchedHistory(game);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<Object>() {
            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Static and synchronized so that two broadcasts cannot interleave their read and write and
     * lose an entry.
     */
    private static synchronized void saveWatchedHistory(GameInfo game) {
        String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        game.setUpdatetime(updateTime);
        List<GameInfo> datas = null;
        Object cache = ObjectStorage.read(StoragePaths.getWatchHistoryPath());
        // A null or non-List stored value starts a fresh, empty history.
        if (cache != null && cache instanceof List<?>) {
            datas = (List<GameInfo>) cache;
        }

        if (datas == null) {
            datas = new ArrayList<>();
        }

        // indexOf relies on GameInfo's equals, so watching the same room again moves its old entry
        // to the front instead of duplicating it.
        int pos = datas.indexOf(game);
        if (pos > -1) {
            datas.remove(pos);
        }

        datas.add(0, game);

        // 只保留前面20条记录
        if (datas.size() > 20) {
            // Example: 20 stored entries plus one new game make 21, and dropping the last keeps
            // 20; a repeated game was removed first, so the size stays at 20.
            datas.remove(datas.size() - 1);
        }

        ObjectStorage.write(datas, StoragePaths.getWatchHistoryPath());

    }
}
