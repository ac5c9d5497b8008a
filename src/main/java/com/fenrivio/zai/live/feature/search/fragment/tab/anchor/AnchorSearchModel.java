/*
 * Builds the query map for an anchor search and passes the API call and the caller's observer to
 * the inherited request method. The presenter uses it for both first-page reloads and next-page
 * loads.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public class AnchorSearchModel extends RequestLoader {

    public AnchorSearchModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * 搜索主播
     * @param withHot 是否需要按照人气排序
     */
    public void searchAnchors(String keywords, int pageIndex, boolean withHot, EmptyObserver observer){
        Map params = new HashMap<>();
        params.put("query", keywords);
        params.put("type", "json");
        params.put("dataType", "2");
        // The page number goes in as an int, while the page size is fixed at the string 20.
        // withHot becomes online 1 or 0.
        params.put("pageNo2", pageIndex);
        params.put("pageSize2", "20");
        params.put("online", withHot ? "1" : "0");
        request(ApiClient.getApi().search(params), observer);
    }
}
