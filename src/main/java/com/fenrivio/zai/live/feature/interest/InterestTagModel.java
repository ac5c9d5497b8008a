/*
 * Network side of the interest tag screen: one call fetches the tag list and one posts the chosen
 * tags, both handed to RequestLoader.request with the caller's observer.
 */
package com.fenrivio.zai.live.feature.interest;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.InterestTag;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

class InterestTagModel extends RequestLoader {

    public InterestTagModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * 获取标签
     */
    public void getInterestTags(EmptyObserver<DataInfo<List<InterestTag>>> observer) {
        // Each call builds a fresh Observable from ApiClient.getApi(); nothing is cached here.
        Observable<DataInfo<List<InterestTag>>> observable = ApiClient.getApi().getInterestTagList();
        request(observable, observer);
    }

    /**
     * 保存选择的标签
     */
    public void saveInterestTags(String tags, EmptyObserver<DataInfo<Object>> observer) {
        HashMap<String, String> map = new HashMap<>();
        // The whole selection travels as one comma-joined string under the key "tags".
        map.put("tags", tags);
        Observable<DataInfo<Object>> observable = ApiClient.getApi().postInterestTags(map);
        request(observable, observer);
    }
}
