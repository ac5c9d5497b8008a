/*
 * Builds query maps for the live-search and video-search endpoints and passes each call to request
 * along with the caller's observer.
 */
package com.fenrivio.zai.live.feature.categorylist;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.Video;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

class CategorySearchModel extends RequestLoader {

    public CategorySearchModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void searchLiveByGame(String gameName, int page, EmptyObserver<Video> emptyObserver) {
        Map miniLiveMap = new HashMap();
        miniLiveMap.put("query", gameName);
        // The sp string packs the game name, the page and a fixed page size of 100. For gameName
        // "X" and page 2 it reads gamename:X;pageNo:2;pageSize:100;.
        miniLiveMap.put("sp", "gamename:" + gameName + ";pageNo:" + page + ";pageSize:100;");
        miniLiveMap.put("resulttype", "json");
        request( ApiClient.getApi().searchLive(miniLiveMap),emptyObserver );
    }

    public void searchVideosByGame(String gameName, int page, EmptyObserver<Video> emptyObserver) {
        Map miniLiveMap = new HashMap();
        miniLiveMap.put("query", gameName);
        miniLiveMap.put("requesttype", "all");
        miniLiveMap.put("f", "0");
        miniLiveMap.put("product", "video_search");
        // Uses the same paging string as the live search, with a jsid:0; prefix.
        miniLiveMap.put("sp", "jsid:0;gamename:" + gameName + ";pageNo:" + page + ";pageSize:100;");
        miniLiveMap.put("resulttype", "json");
        request(ApiClient.getApi().searchVideos(miniLiveMap),emptyObserver);
    }
}
