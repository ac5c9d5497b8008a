/*
 * Builds the ad list request for position 1001 and subscribes the given observer to it. The
 * request is composed with lifecycleTransformer, so it ends at the lifecycle event that
 * transformer is bound to.
 */
package com.fenrivio.zai.live.feature.main.activity;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class AdListPresenter extends RequestLoader {
    public AdListPresenter(LifecycleTransformer transformer) {
        super(transformer);
    }

    public void loadAds(EmptyObserver<DataInfo<List<AD>>> observer) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pos", "1001");
        // Subscription and delivery both run on io threads, so observers may block, but they must
        // not touch views directly.
        ApiClient.getApi().getAdList(params).compose(lifecycleTransformer).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).subscribe(observer);
    }
}
