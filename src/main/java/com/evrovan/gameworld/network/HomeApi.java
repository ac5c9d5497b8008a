/*
 * Static builders for two home-page requests; both return a Request for the caller to queue and
 * use the common parameters from RequestFactory.params.
 */
package com.evrovan.gameworld.network;

import com.evrovan.gameworld.parse.custom.HomeDataParser;
import com.evrovan.gameworld.parse.custom.VideoParser;
import com.evrovan.gameworld.pojo.HomeData;
import com.evrovan.gameworld.pojo.Video;

/**
 * Requests of the old home page: its live sections and its video list.
 */
public class HomeApi {

    /**
     * One page of the home sections: recommended (rec_live), followed (con_live) and hottest
     * (hot_live) rooms; empty arguments are left at the server's default.
     */
    public static Request<HomeData> getHomeData(String gameName, String jsId, String liveId, String pageNo, String pageSize,
                                                ResponseListener<HomeData> listener) {
        // RequestFactory.params drops null arguments but sends an empty string as a bare "name=",
        // so getHomeData(null, null, null, "1", "20", l) sends only pageNo and pageSize after the
        // common parameters.
        return new Request<>(RequestFactory.api("app/homeData"),
                RequestFactory.params("gamename", gameName, "jsid", jsId, "liveid", liveId, "pageNo", pageNo,
                        "pageSize", pageSize),
                new HomeDataParser<Object>(), listener);
    }

    /**
     * The first page of the newest videos (videos).
     */
    public static Request<Video> getVideos(ResponseListener<Video> listener) {
        // The sp value is fixed to page 1 with 20 entries, and query is sent empty as "query=";
        // VideoParser turns the answer into a Video.
        return new Request<>(RequestFactory.api("searchgame"),
                RequestFactory.params("query", "", "sp", "pageNo:1;pageSize:20;", "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }
}
