/*
 * Static builders for API requests. Most methods return an ApiRequest whose address comes from
 * api() or page() and whose query map comes from params(): the device, version and channel values
 * first, then putLoginParams for the user signed in at build time, then the method's own pairs.
 * The caller must still queue the returned request. getMyConcernData instead sends an OkHttp call
 * at once, and createUploadPushInfoCall returns an ApiCall; both build their query through
 * OkHttp's HttpUrl from the same params() map. Passwords pass through password() before they are
 * sent.
 */
package com.evrovan.gameworld.network;

import android.os.Build;
import android.text.TextUtils;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.host.HostConfig;
import com.evrovan.gameworld.parse.custom.AllPlatformConfigParser;
import com.evrovan.gameworld.parse.custom.AppUpdateConfigParser;
import com.evrovan.gameworld.parse.custom.BooleanParser;
import com.evrovan.gameworld.parse.custom.DataInfoParser;
import com.evrovan.gameworld.parse.custom.DefaultTabCfgParser;
import com.evrovan.gameworld.parse.custom.GameListParser;
import com.evrovan.gameworld.parse.custom.LiveRemindAnchorDetailParser;
import com.evrovan.gameworld.parse.custom.LiveRemindsParser;
import com.evrovan.gameworld.parse.custom.LoginReturnParser;
import com.evrovan.gameworld.parse.custom.MainConcernListParser;
import com.evrovan.gameworld.parse.custom.MultiConcernParser;
import com.evrovan.gameworld.parse.custom.QQConfigParser;
import com.evrovan.gameworld.parse.custom.RecommendGamesParse;
import com.evrovan.gameworld.parse.custom.SearchResultParser;
import com.evrovan.gameworld.parse.custom.StringListParser;
import com.evrovan.gameworld.parse.custom.VideoAnchorListParser;
import com.evrovan.gameworld.parse.custom.VideoParser;
import com.evrovan.gameworld.pojo.ADdata;
import com.evrovan.gameworld.pojo.CommentatorRankingGameList;
import com.evrovan.gameworld.pojo.DataInfo;
import com.evrovan.gameworld.pojo.DefaultTabCfg;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.GameList;
import com.evrovan.gameworld.pojo.GamePlatform;
import com.evrovan.gameworld.pojo.LiveRemindAnchorDetail;
import com.evrovan.gameworld.pojo.LiveReminds;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.pojo.MainConcernList;
import com.evrovan.gameworld.pojo.MultiConcernResult;
import com.evrovan.gameworld.pojo.MyConcernData;
import com.evrovan.gameworld.pojo.QQConfig;
import com.evrovan.gameworld.pojo.SearchResultData;
import com.evrovan.gameworld.pojo.UpdateConfig;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.pojo.VideoAnchorListData;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.utils.Md5Util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the older generation's API requests. Every address starts at HostConfig.host (the
 * mvc/app pages at HostConfig.sogouHost), read when the request is built, and carries the app's
 * common parameters (device id, system, version, channel) and the signed-in user's
 * (loginType, openid and, for a phone account, token) before its own. Passwords travel as
 * md5(md5(password)), as the current generation sends them, so one account serves both.
 * The requests are handed to RequestManager by the caller.
 */
public class RequestFactory {

    /**
     * Sent as "version" and VERSION_NUM as "versionNum" on every request built here.
     */
    private static final String VERSION = "3.8.1";
    private static final String VERSION_NUM = "381";
    /**
     * Page size put into the sp value of the searchgame and livesearch lists; the other list
     * methods take theirs as an argument.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Receives the answer of an OkHttp request: the parsed result, or the failure (with no
     * exception when the server answered with an error or something unreadable).
     */
    public interface ApiCallback<T> {
        /**
         * e is null when the server answered with a non-2xx status or a body that could not be
         * read or parsed.
         */
        void onFailure(okhttp3.Request request, IOException e);

        void onSuccess(okhttp3.Request request, T result);
    }

    // ---- addresses and parameters ----

    static String api(String path) {
        // HostConfig.host is read on every call, so changing it affects requests built afterwards
        // but not those already built; the path is joined with one '/', e.g. "app/homeData" gives
        // host + "/app/homeData".
        return HostConfig.host + "/" + path;
    }

    private static String page(String path) {
        // Same joining as api() on HostConfig.sogouHost; used only for the mvc/app pages.
        return HostConfig.sogouHost + "/" + path;
    }

    /**
     * The common parameters followed by the given name/value pairs; a null value is left out,
     * and a pair overrides a common parameter of the same name.
     */
    static Map<String, String> params(String... nameValues) {
        // A LinkedHashMap keeps the common parameters first in the query; a later pair with the
        // same name replaces the value but keeps the original place.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", DeviceIdUtil.getDeviceId());
        params.put("system", "android");
        params.put("version", VERSION);
        params.put("versionNum", VERSION_NUM);
        // A null or empty channel name leaves "channel" out entirely.
        if (!TextUtils.isEmpty(Application.channelName)) {
            params.put("channel", Application.channelName);
        }
        params.put("system_version", String.valueOf(Build.VERSION.SDK_INT));
        // The login parameters come from the user signed in now, so a request built before sign-in
        // carries none even if it is sent after.
        putLoginParams(params, LoginManager.getInstance().getUserInfo2());
        // Pairs are read two at a time; with an odd count the last name has no value and is
        // ignored. Example: params("a", null, "b", "2") adds only b=2 after the common ones.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                params.put(nameValues[i], nameValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * The user's sign-in as the server reads it: WeChat, QQ and Weibo by their openid, a phone
     * account by its number and the token the server issued. Nothing for nobody signed in.
     */
    private static void putLoginParams(Map<String, String> params, UserInfo user) {
        if (user == null) {
            return;
        }
        // Types 1 to 3 send the account's openid as "openid", type 4 sends the phone number in its
        // place plus the access token as "token"; any other type adds nothing, the same as nobody
        // signed in.
        switch (user.getLogin_type()) {
            case 1:
                params.put("loginType", "WEIXIN");
                params.put("openid", user.getOpenid());
                break;
            case 2:
                params.put("loginType", "QQ");
                params.put("openid", user.getOpenid());
                break;
            case 3:
                params.put("loginType", "WEIBO");
                params.put("openid", user.getOpenid());
                break;
            case 4:
                params.put("loginType", "TEL");
                params.put("openid", user.getPhone_number());
                params.put("token", user.getAccess_token());
                break;
            default:
                break;
        }
    }

    /**
     * The url with the user's sign-in parameters appended, so a web page of the same servers
     * knows the user; the url unchanged when nobody is signed in.
     */
    public static String appendLoginParams(String url, UserInfo userInfo) {
        Map<String, String> login = new LinkedHashMap<>();
        putLoginParams(login, userInfo);
        // A null url is returned as null, and a url with no login parameters is returned
        // untouched, without a '?'.
        if (url == null || login.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        for (Map.Entry<String, String> param : login.entrySet()) {
            result.append(new NameValue(param.getKey(), param.getValue())).append('&');
        }
        return result.substring(0, result.length() - 1);
    }

    private static String password(String password) {
        // The password is hashed twice with md5 as hex; a null password stays null, so params()
        // leaves "pwd" out.
        return password == null ? null : Md5Util.md5Hex(Md5Util.md5Hex(password));
    }

    /** The search-game "sp" parameter: key:value; pairs, empty values left out. */
    private static String sp(String... nameValues) {
        StringBuilder sp = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // Example: sp("gamename", "", "pageNo", "2", "pageSize", "20") gives
            // "pageNo:2;pageSize:20;"; null or empty values drop the whole key, and values are not
            // escaped here, the whole string is URL-encoded later as one query value.
            if (!TextUtils.isEmpty(nameValues[i + 1])) {
                sp.append(nameValues[i]).append(':').append(nameValues[i + 1]).append(';');
            }
        }
        return sp.toString();
    }

    // ---- ads, config ----

    /** The ads of one position (1001 splash, 2001 game centre). */
    public static ApiRequest<ADdata> createAdDataRequest(String position, ResponseListener<ADdata> listener) {
        // Parsed by Gson straight into ADdata, since the Type constructor is used.
        return new ApiRequest<>(api("app/appAdDataAlpha"), params("pos", position), ADdata.class, listener);
    }

    public static ApiRequest<ADdata> getAD(String position, ResponseListener<ADdata> listener) {
        // Same request as createAdDataRequest under another name.
        return createAdDataRequest(position, listener);
    }

    /** The tab the main screen opens on for this channel. */
    public static ApiRequest<DefaultTabCfg> getDefaultTab(ResponseListener<DefaultTabCfg> listener) {
        // The channel name goes as "qd"; when it is null, params() drops it and the server gets no
        // channel.
        return new ApiRequest<>(api("app/defaultTab"), params("qd", Application.channelName),
                new DefaultTabCfgParser<Object>(), listener);
    }

    public static ApiRequest<UpdateConfig> createUpdateConfigRequest(String channel, ResponseListener<UpdateConfig> listener) {
        // The channel is the caller's argument here, not Application.channelName, and is sent as
        // "qd" beside the common "channel".
        return new ApiRequest<>(api("appUpdateConfig"), params("app", "gouzaizhibo", "os", "android", "qd", channel),
                new AppUpdateConfigParser<Object>(), listener);
    }

    public static ApiRequest<QQConfig> createQqConfigRequest(ResponseListener<QQConfig> listener) {
        // One of the pages under page(); only the common and login parameters are sent.
        return new ApiRequest<>(page("mvc/app/qqconfig.jsp"), params(), new QQConfigParser<Object>(), listener);
    }

    public static ApiRequest<List<String>> createHotWordsRequest(ResponseListener<List<String>> listener) {
        // Also under page(); StringListParser turns the answer into a list of strings.
        return new ApiRequest<>(page("mvc/app/hotword_search.jsp"), params(), new StringListParser(), listener);
    }

    /** Every source platform with its Android client. */
    public static ApiRequest<List<GamePlatform>> createGamePlatformRequest(ResponseListener<List<GamePlatform>> listener) {
        // Also under page(); AllPlatformConfigParser turns the answer into the platform list.
        return new ApiRequest<>(page("mvc/app/allplatformconfig.jsp"), params(),
                new AllPlatformConfigParser<Object>(), listener);
    }

    /** Reports the stored flag; the answer's rtn is true once the server has it. */
    public static ApiRequest<Boolean> createFlagReportRequest(int flag, ResponseListener<Boolean> listener) {
        // The flag goes as its decimal string; BooleanParser turns the answer into the Boolean the
        // listener gets.
        return new ApiRequest<>(api("app/reportFlag"), params("flag", String.valueOf(flag)), new BooleanParser(), listener);
    }

    /** Reports this device's push registration (device id and channel). */
    public static ApiCall<Object> createUploadPushInfoCall() {
        // HttpUrl.get throws IllegalArgumentException when api() does not give a valid http or
        // https address; HttpUrl does its own query encoding, so a space becomes %20 here rather
        // than the + that NameValue produces.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(api("app/pushInfo")).newBuilder();
        for (Map.Entry<String, String> param : params().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        // Nothing is sent yet; the returned ApiCall must be handed to RequestManager.addCall.
        return new ApiCall<>(new okhttp3.Request.Builder().url(url.build()).build());
    }

    public static FeedbackRequest<Object> createFeedbackRequest(String content, String contact, ResponseListener<Object> listener) {
        // The form map becomes the POST body through FeedbackRequest.getParams, while params()
        // stays in the address.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("msg", content);
        // A null contact is sent as an empty field rather than left out.
        form.put("contact", contact == null ? "" : contact);
        return new FeedbackRequest<>(api("appFeedback"), params(), form, Object.class, listener);
    }

    // ---- accounts ----

    public static ApiRequest<LoginReturn> login(String phone, String password, ResponseListener<LoginReturn> listener) {
        // The "loginType" pair replaces any loginType params() put for a user already signed in,
        // so this always sends TEL.
        return new ApiRequest<>(api("applogin"), params("tel", phone, "pwd", password(password), "loginType", "TEL"),
                new LoginReturnParser(), listener);
    }

    /** The signed-in user's profile (nick name and avatar). */
    public static ApiRequest<LoginReturn> getUserInfo(ResponseListener<LoginReturn> listener) {
        // Sends no fields of its own; the server can only tell the user by the login parameters,
        // so with nobody signed in none are sent.
        return new ApiRequest<>(api("applogin"), params(), new LoginReturnParser(), listener);
    }

    /** Sends an SMS code to the phone: type "1" to register, "2" to reset the password. */
    public static ApiRequest<LoginReturn> createVerifyCodeRequest(String phone, String type, ResponseListener<LoginReturn> listener) {
        // type goes as given; a null type is left out by params().
        return new ApiRequest<>(api("appSendCode"), params("tel", phone, "type", type), new LoginReturnParser(), listener);
    }

    public static ApiRequest<LoginReturn> createRegisterRequest(String phone, String code, String password,
                                                                ResponseListener<LoginReturn> listener) {
        // Same fields as createFindBackRequest but at appTelReg; the SMS code goes as "code" and
        // the password hashed.
        return new ApiRequest<>(api("appTelReg"),
                params("tel", phone, "loginType", "TEL", "code", code, "pwd", password(password)),
                new LoginReturnParser(), listener);
    }

    public static ApiRequest<LoginReturn> createFindBackRequest(String phone, String code, String password,
                                                                ResponseListener<LoginReturn> listener) {
        // The password is hashed the same way as for login, so the new one works there at once.
        return new ApiRequest<>(api("appFindPwd"),
                params("tel", phone, "loginType", "TEL", "code", code, "pwd", password(password)),
                new LoginReturnParser(), listener);
    }

    /** Saves the signed-in user's nick name and avatar address. */
    public static ApiRequest<LoginReturn> updateProfile(String nick, String avatar, ResponseListener<LoginReturn> listener) {
        // A null nick or avatar is left out by params(), while an empty one is sent as "name=".
        return new ApiRequest<>(api("appUpdateInfo"), params("nick", nick, "avatar", avatar), new LoginReturnParser(), listener);
    }

    public static ApiRequest<Boolean> createLogoutRequest(ResponseListener<Boolean> listener) {
        // Parsed by Gson straight into Boolean, so the body must be a bare JSON boolean, anything
        // else reaches the listener as a ParseError.
        return new ApiRequest<>(api("applogout"), params(), Boolean.class, listener);
    }

    // ---- follows ----

    /**
     * Follows (or, with follow false, unfollows) the anchor of this live id. The callback gets
     * the parameters (id, operate "add"/"del", the caller's tag) and true when the server did it.
     */
    public static ApiRequest<Boolean> createFollowRequest(String id, boolean follow, int tag, ActionCallback callback) {
        // The ActionCallback reads these back through ApiResponse.getParams(), which also holds
        // the common ones; example: follow false and tag 3 send operate=del and tag=3, type always
        // live.
        return new ApiRequest<>(api("operateappLives"),
                params("id", id, "operate", follow ? "add" : "del", "type", "live", "tag", String.valueOf(tag)),
                new BooleanParser(), callback);
    }

    /** Follows all these anchors at once (the follow guide). */
    public static ApiRequest<MultiConcernResult> createMultiConcernRequest(List<String> ids,
                                                                           ResponseListener<MultiConcernResult> listener) {
        // Ids are joined with commas and encoded as one value: ["a", "b"] gives ids=a%2Cb, and an
        // empty list gives "ids=".
        return new ApiRequest<>(api("app/multiConcern"), params("ids", TextUtils.join(",", ids)),
                new MultiConcernParser(), listener);
    }

    /** Anchors suggested to a new user to follow. */
    public static ApiRequest<DataInfo> getFollowGuideData(ResponseListener<DataInfo> listener) {
        // Only the common and login parameters are sent; DataInfoParser reads the answer.
        return new ApiRequest<>(api("app/followGuide"), params(), new DataInfoParser(), listener);
    }

    /** The user's followed anchors for the home page (or the hottest while none is followed). */
    public static ApiRequest<MainConcernList> createMainConcernListRequest(ResponseListener<MainConcernList> listener) {
        // No fields of its own; the server decides from the login parameters which list to return.
        return new ApiRequest<>(api("app/indexConcernList"), params(), new MainConcernListParser(), listener);
    }

    /**
     * The user's followed anchors, live and not live, and with withRecommend some recommended
     * ones, sent with OkHttp; see ApiRequestCall for how the answer is delivered.
     */
    public static void getMyConcernData(ApiCallback<MyConcernData> callback, boolean withRecommend,
                                        boolean callbackOnMainThread) {
        // Unlike the ApiRequest builders, this sends at once through enqueue on the shared client;
        // rec is "1" with withRecommend and "0" otherwise, and type is always json.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(api("getMyConcernAndRecData")).newBuilder();
        for (Map.Entry<String, String> param : params("type", "json", "rec", withRecommend ? "1" : "0").entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url.build()).build();
        // The same Request object goes to ApiRequestCall so its tasks can hand it to the
        // ApiCallback.
        HttpClientProvider.getInstance().getClient().newCall(request)
                .enqueue(new ApiRequestCall(request, callback, callbackOnMainThread));
    }

    public static void getMyConcerns(ApiCallback<MyConcernData> callback, boolean withRecommend,
                                     boolean callbackOnMainThread) {
        // Same call as getMyConcernData under another name.
        getMyConcernData(callback, withRecommend, callbackOnMainThread);
    }

    /** The live ids of the user's followed anchors that are live now. */
    public static ApiRequest<LiveReminds> getLiveReminds(ResponseListener<LiveReminds> listener) {
        // Only the common and login parameters are sent; LiveRemindsParser reads the answer.
        return new ApiRequest<>(api("app/liveReminds"), params(), new LiveRemindsParser<Object>(), listener);
    }

    /** One anchor's room by its live id. */
    public static ApiRequest<LiveRemindAnchorDetail> getLiveRemindAnchorDetail(String liveId,
                                                                               ResponseListener<LiveRemindAnchorDetail> listener) {
        // The live id goes as "id"; a null id is left out by params().
        return new ApiRequest<>(api("app/liveRemindAnchorDetail"), params("id", liveId),
                new LiveRemindAnchorDetailParser<Object>(), listener);
    }

    public static ApiRequest<LiveRemindAnchorDetail> createLiveRemindAnchorDetailRequest(String liveId,
                                                                                         ResponseListener<LiveRemindAnchorDetail> listener) {
        // Same request as getLiveRemindAnchorDetail under another name.
        return getLiveRemindAnchorDetail(liveId, listener);
    }

    // ---- lists ----

    /** One page of the game list. */
    public static ApiRequest<GameList> createGameListRequest(int pageNo, int pageSize, ResponseListener<GameList> listener) {
        // Page number and size are sent as given, with no default.
        return new ApiRequest<>(api("gamelivedata"),
                params("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize)),
                new GameListParser<Object>(), listener);
    }

    /** One page of the home page's recommendations. */
    public static ApiRequest<DataInfo> createRecommendListRequest(ResponseListener<DataInfo> listener, int pageNo, int pageSize) {
        // This endpoint calls the paging fields pno and psize, and the listener comes first in the
        // argument list here.
        return new ApiRequest<>(api("shortVideo/indexRec"),
                params("pno", String.valueOf(pageNo), "psize", String.valueOf(pageSize)),
                new DataInfoParser(), listener);
    }

    /** Other rooms to watch instead of one the app may not play. */
    public static ApiRequest<List<GameInfo>> createCopyRightGamesRequest(String id, ResponseListener<List<GameInfo>> listener) {
        // The room id goes as "id"; RecommendGamesParse turns the answer into a list of GameInfo.
        return new ApiRequest<>(api("app/copyRightGames"), params("id", id), new RecommendGamesParse<Object>(), listener);
    }

    /** The games of the commentator ranking: all, and the user's recent ones. */
    public static ApiRequest<CommentatorRankingGameList> getCommentatorRanking(ResponseListener<CommentatorRankingGameList> listener) {
        // Only type=json is added; the answer is parsed by Gson straight into
        // CommentatorRankingGameList.
        return new ApiRequest<>(api("getGameRecAndAllData"), params("type", "json"), CommentatorRankingGameList.class, listener);
    }

    /** One page of a game's commentators, most followed first (commentators). */
    public static ApiRequest<Video> getCommentatorRanking(String gameName, String query, int pageNo, ResponseListener<Video> listener) {
        // Example: gameName "", pageNo 1 gives sp "pageNo:1;pageSize:20;", so the empty game drops
        // out of sp; a null query leaves "query" out.
        return new ApiRequest<>(api("searchgame"),
                params("query", query, "sp", sp("gamename", gameName, "pageNo", String.valueOf(pageNo), "pageSize", PAGE_SIZE),
                        "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }

    /** One page of all commentators, most followed first (commentators). */
    public static ApiRequest<Video> getAllCommentatorRanking(String query, int pageNo, ResponseListener<Video> listener) {
        // Relies on sp() dropping the empty gamename, which leaves the ranking over all games.
        return getCommentatorRanking("", query, pageNo, listener);
    }

    /** One page of a game's commentators to choose from (commentators). */
    public static ApiRequest<Video> createCommentatorRequest(String gameName, String query, int pageNo, ResponseListener<Video> listener) {
        // Same request as getCommentatorRanking with a game name.
        return getCommentatorRanking(gameName, query, pageNo, listener);
    }

    /** One page of a game's videos, newest first (videos); with a jsId, that commentator's only. */
    public static ApiRequest<Video> getVideos(String gameName, String jsId, String query, int pageNo, ResponseListener<Video> listener) {
        // A null or empty jsId drops out of sp, giving the whole game's videos; jsid comes first
        // in sp when present.
        return new ApiRequest<>(api("searchgame"),
                params("query", query, "sp", sp("jsid", jsId, "gamename", gameName, "pageNo", String.valueOf(pageNo),
                        "pageSize", PAGE_SIZE), "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }

    /**
     * One commentator's page: the room (lives) and one page of the videos, sortType "1" newest
     * first, "0" most watched first.
     */
    public static ApiRequest<Video> createCommentatorVideoRequest(String query, String jsId, String liveId, String sortType,
                                                                  int pageNo, ResponseListener<Video> listener) {
        // Each empty field drops out of sp, so a null sortType leaves the order to the server.
        return new ApiRequest<>(api("searchgame"),
                params("query", query, "sp", sp("jsid", jsId, "liveid", liveId, "sorttype", sortType,
                        "pageNo", String.valueOf(pageNo), "pageSize", PAGE_SIZE), "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }

    /** One page of a game's live rooms, most watched first (commentators). */
    public static ApiRequest<Video> getLiveVideoList(String gameName, String query, int pageNo, ResponseListener<Video> listener) {
        // Same fields as getCommentatorRanking but sent to livesearch, which lists live rooms.
        return new ApiRequest<>(api("livesearch"),
                params("query", query, "sp", sp("gamename", gameName, "pageNo", String.valueOf(pageNo), "pageSize", PAGE_SIZE),
                        "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }

    /** One page of a source platform's live rooms (commentators). */
    public static ApiRequest<Video> fetchVideos(String sourceEnum, int pageNo, ResponseListener<Video> listener) {
        // No query is sent, and the platform filter goes inside sp as sourcename_enum.
        return new ApiRequest<>(api("livesearch"),
                params("sp", sp("sourcename_enum", sourceEnum, "pageNo", String.valueOf(pageNo), "pageSize", PAGE_SIZE),
                        "resulttype", "json"),
                new VideoParser<Object>(), listener);
    }

    /**
     * Posts of the video-anchor tab, newest first, pageSize of them after the post with
     * lastOrderId ("-1" for the first page).
     */
    public static ApiRequest<VideoAnchorListData> getVideoAnchorList(String lastOrderId, String pageSize, String channelType,
                                                                     String sticky, ResponseListener<VideoAnchorListData> listener) {
        // All four values go as given, as top-level parameters rather than inside sp; a null one
        // is left out.
        return new ApiRequest<>(api("app/videoAnchorList"),
                params("order_id", lastOrderId, "page_size", pageSize, "channel_type", channelType, "sticky", sticky),
                new VideoAnchorListParser<Object>(), listener);
    }

    // ---- search ----

    /**
     * Searches lives, anchors and videos at once; each section has its own page, and rec_tab names
     * the section to show first.
     */
    public static ApiRequest<SearchResultData> searchAll(String query, String pageNo1, String pageSize1, String pageNo2,
                                                         String pageSize2, String pageNo3, String pageSize3, String sortType,
                                                         String online, String gameName, String channel,
                                                         ResponseListener<SearchResultData> listener) {
        // dataType 0 asks for all sections at once; each section pages on its own numbered pair,
        // and null arguments are left out by params().
        return search(listener, "query", query, "dataType", "0", "pageNo1", pageNo1, "pageSize1", pageSize1,
                "pageNo2", pageNo2, "pageSize2", pageSize2, "pageNo3", pageNo3, "pageSize3", pageSize3,
                "sorttype", sortType, "online", online, "gamename", gameName, "channel_enum", channel);
    }

    /** One page of live rooms matching the query. */
    public static ApiRequest<SearchResultData> searchLive(String query, String pageNo, String pageSize, String sortType,
                                                          ResponseListener<SearchResultData> listener) {
        // dataType 1 and the first page pair, pageNo1 and pageSize1, are the live section's.
        return search(listener, "query", query, "dataType", "1", "pageNo1", pageNo, "pageSize1", pageSize, "sorttype", sortType);
    }

    /** One page of anchors matching the query; online "1" only those live now, most watched first. */
    public static ApiRequest<SearchResultData> searchAnchor(String query, String pageNo, String pageSize, String online,
                                                            ResponseListener<SearchResultData> listener) {
        // dataType 2 goes with the second page pair, the anchor section's.
        return search(listener, "query", query, "dataType", "2", "pageNo2", pageNo, "pageSize2", pageSize, "online", online);
    }

    /** One page of videos matching the query; sortType "1" newest first, "0" most watched first. */
    public static ApiRequest<SearchResultData> searchVideo(String query, String pageNo, String pageSize, String sortType,
                                                           ResponseListener<SearchResultData> listener) {
        // dataType 3 goes with the third page pair, the video section's.
        return search(listener, "query", query, "dataType", "3", "pageNo3", pageNo, "pageSize3", pageSize, "sorttype", sortType);
    }

    private static ApiRequest<SearchResultData> search(ResponseListener<SearchResultData> listener, String... nameValues) {
        // The name/value pairs go straight to params(), so the common and login parameters are
        // added as for every other request.
        return new ApiRequest<>(api("getSearchData"), params(nameValues), new SearchResultParser(), listener);
    }
}
