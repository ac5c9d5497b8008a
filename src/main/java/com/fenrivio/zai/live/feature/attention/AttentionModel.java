/*
 * Builds query maps for three API calls (followed anchors, ranking game list and video search). It
 * passes each call, together with its observer, to the inherited request method; the base class
 * receives the lifecycle transformer in the constructor.
 */
package com.fenrivio.zai.live.feature.attention;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.CommentatorRankingGameList;
import com.fenrivio.zai.live.pojo.MyConcernData;
import com.fenrivio.zai.live.pojo.Video;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public class AttentionModel extends RequestLoader {
    public AttentionModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    public void loadMyConcern(EmptyObserver<MyConcernData> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "json");
        request(ApiClient.getApi().getMyConcernData(param), observer);
    }

    public void loadRankingList(EmptyObserver<CommentatorRankingGameList> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "json");
        request(ApiClient.getApi().getRankingGameList(param), observer);
    }

    public void loadVideos(String keyword, int pageNo, EmptyObserver<Video> listener) {
        Map<String, String> param = new HashMap<>();
        param.put("query", "");
        // A null keyword requests without a game name and adds channel_enum:1; for pageNo 2 this
        // gives "videohome:0;pageNo:2;gamename:;online:0;channel_enum:1;". A keyword is placed
        // as-is after gamename:, and channel_enum is left out.
        if (keyword == null)
            param.put("sp", "videohome:0;pageNo:" + pageNo + ";gamename:;online:0;channel_enum:" + 1 + ";");
        else
            param.put("sp", "videohome:0;pageNo:" + pageNo + ";gamename:" + keyword + ";online:0;");
        param.put("resulttype", "json");
        request(ApiClient.getApi().searchVideos(param), listener);
    }
}
