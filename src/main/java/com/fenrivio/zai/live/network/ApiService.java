/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava Observable that
 * ApiClient's shared client executes. Most calls pass their query through a QueryMap, and
 * ApiClient's interceptors add device and login parameters to every call and a signature to every
 * GET. Gson converts the responses into POJOs, many of them wrapped in DataInfo.
 */
package com.fenrivio.zai.live.network;

import com.fenrivio.zai.live.feature.login.WXAccessToken;
import com.fenrivio.zai.live.feature.login.WXPersonalInfo;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.CategoryList;
import com.fenrivio.zai.live.pojo.CommentatorRankingGameList;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.Film;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.GamePlatform;
import com.fenrivio.zai.live.pojo.HeaderInfo;
import com.fenrivio.zai.live.pojo.InterestTag;
import com.fenrivio.zai.live.pojo.LoginReturn;
import com.fenrivio.zai.live.pojo.MainAnchors;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.pojo.MyConcernData;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayFavList;
import com.fenrivio.zai.live.pojo.PromoteAD;
import com.fenrivio.zai.live.pojo.QQConfig;
import com.fenrivio.zai.live.pojo.Ret;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.pojo.UpdateConfig;
import com.fenrivio.zai.live.pojo.Video;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * BASE_URL has no path, so a relative path such as "applogin" and one with a leading slash
     * both resolve from the host root; a base URL with a path would make the two forms differ.
     */
    String BASE_URL = "http://api.example";
    String LANDING_PAGE_URL = "http://api.example/landingpage";

    /**
     * Shares the applogin path with loginByPassword, but this variant sends only the parameters
     * the interceptors add.
     */
    @GET("applogin")
    Observable<LoginReturn> getAccountInfo();

    /**
     * Calls applogout and expects a bare JSON boolean.
     */
    @GET("applogout")
    Observable<Boolean> getSwitchState();

    @GET("gamelivedata")
    Observable<CategoryList> getCategoryList(@QueryMap Map<String, String> params);

    @GET("livesearch")
    Observable<Video> searchLive(@QueryMap Map<String, String> params);

    @GET("searchgame")
    Observable<Video> searchVideos(@QueryMap Map<String, String> params);

    @GET("appgetInfo")
    Observable<HeaderInfo> getUserProfile(@QueryMap Map<String, String> params);

    @GET("/mvc/app/platformconfig.jsp")
    Observable<GamePlatform> getGamePlatform(@QueryMap Map<String, String> params);

    /**
     * Returns a bare list of strings with no DataInfo wrapper, so Gson expects a top-level JSON
     * array.
     */
    @GET("/mvc/app/hotword_search.jsp")
    Observable<List<String>> getHotWords();

    @GET("mvc/app/qqconfig.jsp")
    Observable<QQConfig> getQQConfig();

    @GET("app/appAdDataAlpha")
    Observable<DataInfo<List<AD>>> getAdList(@QueryMap Map<String, String> params);

    /**
     * Same endpoint as getAdList; the leading slash resolves to the same URL under this BASE_URL,
     * so the two differ only in the params callers pass.
     */
    @GET("/app/appAdDataAlpha")
    Observable<DataInfo<List<AD>>> getGameList(@QueryMap Map<String, String> params);

    @GET("appFeedback")
    Observable<Object> feedback(@QueryMap Map<String, String> params);

    @GET("appUpdateConfig")
    Observable<UpdateConfig> getUpdateConfig(@QueryMap Map<String, String> params);

    @GET("getMyConcernAndRecData")
    Observable<MyConcernData> getMyConcernData(@QueryMap Map<String, String> params);

    @GET("operateappLives")
    Observable<Ret> operateLive(@QueryMap Map<String, String> params);

    @GET("getAppSearchData")
    Observable<SearchResultData> search(@QueryMap Map<String, String> params);

    @GET("shortVideo/getList")
    Observable<DataInfo<List<MovieInfo>>> getMovieList(@QueryMap Map<String, String> params);

    @GET("/player/detail")
    Observable<DataInfo<GameInfo>> getDetail(@QueryMap Map<String, String> params);

    @GET("getGameRecAndAllData")
    Observable<CommentatorRankingGameList> getRankingGameList(@QueryMap Map<String, String> params);

    /**
     * Declared with HashMap rather than Map, so callers must pass a HashMap; the query is handled
     * the same way.
     */
    @GET("/shortVideo/like")
    Observable<DataInfo<Object>> likeVideo(@QueryMap HashMap<String, String> params);

    @GET("shortVideo/indexRec")
    Observable<DataInfo<List<DataItem>>> getRecommends(@QueryMap Map<String, String> params);

    @GET("/player/getRecommendList")
    Observable<DataInfo<List<GameInfo>>> getRecommendList(@QueryMap HashMap<String, String> params);

    /**
     * Takes no parameters, so the query holds only what the interceptors add.
     */
    @GET("app/indexConcernList")
    Observable<DataInfo<MainAnchors>> getMainAnchors();

    @GET("app/sourceDetail")
    Observable<DataInfo<List<SourceConfigItem>>> getSourceConfig();

    @GET("applogin")
    Observable<LoginReturn> loginByPassword(@QueryMap Map<String, String> params);

    @GET("appSendCode")
    Observable<LoginReturn> sendVerifyCode(@QueryMap Map<String, String> params);

    @GET("appTelReg")
    Observable<LoginReturn> register(@QueryMap Map<String, String> params);

    @GET("appFindPwd")
    Observable<LoginReturn> resetPassword(@QueryMap Map<String, String> params);

    @GET("playalbum/indexlist")
    Observable<DataInfo<List<PlayAlbum>>> getPlayAlbums(@QueryMap Map<String, String> params);

    @GET("playalbum/list")
    Observable<DataInfo<List<PlayAlbum>>> getPlayList(@QueryMap Map<String, String> params);

    @GET("playalbum/item")
    Observable<DataInfo<PlayAlbum>> getAlbumDetail(@QueryMap Map<String, String> params);

    @GET("playalbum/store/list")
    Observable<DataInfo<PlayFavList>> getPlayFavList(@QueryMap Map<String, String> params);

    /**
     * The only POST here; its parameters still travel in the URL query, and the sign interceptor
     * skips it because it signs only GET requests.
     */
    @POST("playalbum/store/del")
    Observable<DataInfo<Object>> removeFavorite(@QueryMap Map<String, String> params);

    /**
     * add is a GET while its matching del is a POST, so only add carries a sign parameter.
     */
    @GET("playalbum/store/add")
    Observable<DataInfo<Object>> addFavorite(@QueryMap Map<String, String> params);

    @GET("playalbum/usertag/list")
    Observable<DataInfo<List<InterestTag>>> getInterestTagList();

    @GET("playalbum/usertag/save")
    Observable<DataInfo<Object>> postInterestTags(@QueryMap Map<String, String> params);

    @GET("playalbum/pushtoken/add")
    Observable<DataInfo<Object>> addPushToken(@QueryMap Map<String, String> params);

    @GET("playalbum/remind/list")
    Observable<DataInfo<List<Film>>> getRemindFilms(@QueryMap Map<String, String> params);

    @GET("playalbum/remind/add")
    Observable<DataInfo<Object>> addReminder(@QueryMap Map<String, String> params);

    @GET("playalbum/remind/del")
    Observable<DataInfo<Object>> cancelReminder(@QueryMap Map<String, String> params);

    /**
     * Absolute URLs override BASE_URL and go to another host, yet they still use the shared
     * client, so the app, login and sign parameters are appended to these queries too.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXAccessToken> getWeixinAccessToken(@QueryMap Map<String, String> params);

    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    Observable<WXAccessToken> refreshWeixinAccessToken(@QueryMap Map<String, String> params);

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WXPersonalInfo> getWeixinUserInfo(@QueryMap Map<String, String> params);

    /**
     * Also an absolute URL on another host; it fetches a static JSON file that Gson maps into a
     * DataInfo list.
     */
    @GET("http://games.example/h5game/data/ToBoxConfig.json")
    Observable<DataInfo<List<PromoteAD>>> getPromoteAdList();
}
