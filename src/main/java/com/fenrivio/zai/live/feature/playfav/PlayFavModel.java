/*
 * Sends the favourites requests for the list screen through the shared request helper, each bound
 * to the lifecycle given at construction. One request fetches a page of favourites by page number,
 * and the other removes one favourite by id, with the type fixed to album.
 */
package com.fenrivio.zai.live.feature.playfav;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayFavList;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

class PlayFavModel extends RequestLoader {

    public PlayFavModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void loadPage(String pageIndex, EmptyObserver<DataInfo<PlayFavList>> observer) {

        Map<String, String> map = new HashMap<>();
        // The page number is passed through as the caller's string, unchanged.
        map.put("pageNo", pageIndex);
        request(ApiClient.getApi().getPlayFavList(map), observer);
    }

    public void deleteFav(String id, EmptyObserver<DataInfo<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "album");
        request(ApiClient.getApi().removeFavorite(map), observer);
    }
}
