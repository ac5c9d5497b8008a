/*
 * Requests the game list from ApiClient with a fixed pos parameter and delivers the response to
 * the caller's observer through RequestLoader.request.
 */
package com.fenrivio.zai.live.feature.game;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.BaseObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

class GameCenterModel extends RequestLoader {
    public GameCenterModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }


    public void fetchGames(BaseObserver<DataInfo<List<AD>>> observer) {
        HashMap<String, String> params = new HashMap<>();
        // A new parameter map is built for each call, and pos is always sent as this fixed string.
        params.put("pos", "2001");
        request(ApiClient.getApi().getGameList(params), observer);


    }
}
