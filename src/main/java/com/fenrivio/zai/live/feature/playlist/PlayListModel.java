/*
 * Builds the request parameters for play list paging, album detail and favorite changes. Each
 * method hands the ApiClient call and its observer to the inherited request method, and the
 * lifecycle reaches RequestLoader through the constructor.
 */
package com.fenrivio.zai.live.feature.playlist;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListModel extends RequestLoader {


    public PlayListModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }


    public void fetchPlayListPage(int page, EmptyObserver<DataInfo<List<PlayAlbum>>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        // Page size is fixed at 10; the page number is passed through as the caller gives it.
        params.put("pageSize", "10");
        // The raw Map cast lets this String map be passed to getPlayList.
        request(ApiClient.getApi().getPlayList((Map) params), observer);
    }

    public void fetchAlbumDetail(String id, EmptyObserver<DataInfo<PlayAlbum>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        request(ApiClient.getApi().getAlbumDetail(params), observer);
    }

    public void addFavorite(String id, EmptyObserver<DataInfo<Object>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Adding and removing a favorite both send the id with type album.
        params.put("type", "album");
        request(ApiClient.getApi().addFavorite(params), observer);
    }

    public void removeFavorite(String id, EmptyObserver<DataInfo<Object>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", "album");
        request(ApiClient.getApi().removeFavorite(params), observer);
    }
}
