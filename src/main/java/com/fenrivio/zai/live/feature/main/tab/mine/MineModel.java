/*
 * Issues the two network requests of the mine tab through the shared request helper, each bound to
 * the lifecycle given at construction: an ad list selected by a fixed position parameter, and an
 * unfiltered promote-ad list.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PromoteAD;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MineModel extends RequestLoader {

    public MineModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void loadAds(EmptyObserver<DataInfo<List<AD>>> observer) {
        Map<String, String> params = new HashMap<>();
        // The position is sent as a string because the params map takes only strings.
        params.put("pos", "2001");
        request(ApiClient.getApi().getAdList(params), observer);
    }


    public void loadPromoteAd(EmptyObserver<DataInfo<List<PromoteAD>>> observer) {
        request(ApiClient.getApi().getPromoteAdList(), observer);
    }
}
