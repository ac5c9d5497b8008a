/*
 * Requests one page of live search results, twenty per page, by building the query map and passing
 * the API call and observer to the inherited request method.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public class LivingModel extends RequestLoader {

    public LivingModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void fetchPage(String word, int page, EmptyObserver observer) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("query", word);
        pairs.put("type", "json");
        pairs.put("dataType", "1");
        // The map is typed to strings, so the page number is converted.
        pairs.put("pageNo1", String.valueOf(page));
        pairs.put("pageSize1", "20");
        request(ApiClient.getApi().search(pairs), observer);
    }
}
