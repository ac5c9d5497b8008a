/*
 * Builds the query map for one page of video search results and passes the API call and the
 * caller's observer to the inherited request method; the constructor hands its lifecycle
 * transformer to the superclass.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public class FastSeeModel extends RequestLoader {
    public FastSeeModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * Page size is fixed at 20; hot true sends sorttype "0", false sends "1".
     */
    public void searchVideos(String word, int page, boolean hot, EmptyObserver observer) {
        Map params = new HashMap<>();
        params.put("query", word);
        params.put("type", "json");
        params.put("dataType", "3");
        params.put("pageNo3", page);
        params.put("pageSize3", "20");
        params.put("sorttype", hot?"0":"1");
        request(ApiClient.getApi().search(params), observer);
    }
}
