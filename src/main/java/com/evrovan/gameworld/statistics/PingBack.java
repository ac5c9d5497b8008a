/*
 * Reports playback, streaming and page-view events. Each event becomes a fresh PingData, whose
 * fields are encoded as query parameters on a fixed pixel URL and sent as a Volley GET request
 * through the shared RequestManager queue. The public event methods fix the pagetype or showtype
 * value, then either forward to setPingDataAndPing or fill a PingData directly. ping then calls
 * buildParameter, which appends the data's non-empty fields plus four fixed tracking parameters.
 * Only the eager singleton is held as state, so calls do not depend on each other's order, and
 * responses and errors are ignored.
 */
package com.evrovan.gameworld.statistics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evrovan.gameworld.network.NameValue;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.utils.AppUtils;

import java.util.List;

public class PingBack {
    public static final String INTENT_KEY_GAME = "pingback_game_intent_key";
    public static final String INTENT_KEY_REFER_TYPE = "pingback_refer_type_intent_key";

    /**
     * Values for the pagetype parameter. The play* and livebuffer values go with player events and
     * the stream* values with stream events, all through the same helpers.
     */
    public static final String PAGE_TYPE_PLAYCLOSE = "playclose";
    public static final String PAGE_TYPE_PLAYSTART = "playstart";
    public static final String PAGE_TYPE_PLAYBUFFER = "playbuffer";
    public static final String PAGE_TYPE_PLAYSTOP = "playstop";
    public static final String PAGE_TYPE_PLAYFAIL = "playfail";
    public static final String PAGE_TYPE_LIVEBUFFER = "livebuffer";

    public static final String PAGE_TYPE_STREAMSTART = "streamstart";
    public static final String PAGE_TYPE_STREAMSTOP = "streamstop";
    public static final String PAGE_TYPE_STREAMFAIL = "streamfail";
    public static final String PAGE_TYPE_STREAMCLOSE = "streamclose";


    /**
     * Values for the refertype parameter. Callers pass one of these through the event methods;
     * anchorRankingAnchorClick is the only method here that picks one itself.
     */
    public static final String REFER_TYPE_DETECT_ERR = "detecterr";
    public static final String REFER_TYPE_GAME_LIVE_LIST = "gamelivelist";
    public static final String REFER_TYPE_CATELIST = "catelist";
    public static final String REFER_TYPE_HOME_PAGE = "hp";
    public static final String REFER_TYPE_HOME_PAGE_REC = "hprec";
    public static final String REFER_TYPE_HOME_FOUR = "hpfour";
    public static final String REFER_TYPE_JSDETAIL = "jsdetail";
    public static final String REFER_TYPE_HOME_HOT = "hphot";
    public static final String REFER_TYPE_JSSEARCHRESULT = "jssearchresult";
    public static final String REFER_TYPE_VIDEOSEARCHRESULT = "videosearchresult";
    public static final String REFER_TYPE_LIVESEARCHRESULT = "livesearchresult";
    public static final String REFER_TYPE_CATELIST_MAIN = "catelistmain";
    public static final String REFER_TYPE_ANCHOR_RANKING = "anchorranking";
    public static final String REFER_TYPE_H5OVERLAY = "h5overlay";
    public static final String REFER_TYPE_SPLASH_AD = "splash_ad";
    public static final String REFER_TYPE_SERVER_PUSH_ONLINE_LIVES = "server_push_online_lives";
    public static final String REFER_TYPE_MANUAL_PUSH_ONLINE_LIVES = "manual_push_online_lives";
    public static final String REFER_TYPE_MANUAL_PUSH_ANCHOR_HEADLINES = "manual_push_anchor_headlines";
    public static final String REFER_TYPE_PUSH_HOME_PAGE = "push_home_page";
    public static final String REFER_TYPE_VIEW_HISTORY = "viewhistory";
    public static final String REFER_TYPE_MYFOLLOW = "myfollow";
    public static final String REFER_TYPE_NO_COPY_RIGHT_PAGE = "no_copy_right_page";
    public static final String REFER_TYPE_SELECT_COMMENTATOR = "selectcommentator";
    public static final String REFER_TYPE_LIVE_REMIND = "liveremind";
    public static final String REFER_TYPE_GAME_PLATFORM_DETAIL = "gameplatformdetail";
    public static final String REFER_TYPE_MANUAL_PERSON_CENTER = "manual_person_center";

    /* 页面类型 */
    public static final String SHOW_TPYE_HOME_PAGE = "hp";
    /**
     * Values for the showtype parameter of page-view pings. hpPage, searchClick and
     * anchorRankingCateClick set theirs directly, while showPage takes one from the caller.
     */
    public static final String SHOW_TPYE_CATE_LIST = "catelist";
    public static final String SHOW_TPYE_SEARCHRESULT = "searchresult";
    public static final String SHOW_TPYE_ANCHOR_RANKING = "anchorranking";
    public static final String SHOW_TPYE_GAME_LIVE_LIST = "gamelivelist";
    public static final String SHOW_TPYE_H5PLAYER = "h5player";
    public static final String SHOW_TPYE_CATEDETAIL = "catedetail";
    public static final String SHOW_TPYE_JSDETAIL = "jsdetail";
    public static final String SHOW_TPYE_JSSEARCHRESULT = "jssearchresult";
    public static final String SHOW_TPYE_VIDEOSEARCHRESULT = "videosearchresult";
    public static final String SHOW_TPYE_LIVESEARCHRESULT = "livesearchresult";
    public static final String SHOW_TPYE_GAME_VIDEO_LIST="gameVideoList";
    public static final String SHOW_TPYE_V6COOPSDK="v6Coopsdk";
    public static final String SHOW_TPYE_QIANFANSDK="qianfanSDK";
    /*
     * 错误类型
     */
    public static final String ERROR_TYPE_DETECT = "probe";
    /**
     * Values for the errortype parameter. The *_detect methods send ERROR_TYPE_DETECT and the
     * *_player methods send ERROR_TYPE_PLAYER, next to the caller's error text.
     */
    public static final String ERROR_TYPE_PLAYER = "player";

    private PingBack() {
    }

    /**
     * Created eagerly when the class loads. The class has no other instance fields, so the shared
     * instance carries no per-call state and each event builds its own PingData.
     */
    private static PingBack instance = new PingBack();

    public static PingBack getInstance() {
        return instance;
    }

    /**
     * Seven-argument form for events without a play window. It forwards null for playwindow, which
     * toParams later drops, so that parameter is absent from the URL.
     */
    private void preparePingDataAndPing(String pageType, String referType, String duration, String error,
                                        String errorType, String query, GameInfo gameInfo) {
        setPingDataAndPing(pageType, null, referType, duration, error, errorType, query, gameInfo, new PingData());
    }

    /**
     * Eight-argument form, used by the streamstart and streamstop variants that pass the literal
     * "not-acme" as playwindow. The different argument count is what selects this overload over
     * the seven-argument one.
     */
    private void preparePingDataAndPing(String pageType, String playWindow, String referType, String duration,
                                        String error, String errorType, String query, GameInfo gameInfo) {
        setPingDataAndPing(pageType, playWindow, referType, duration, error, errorType, query, gameInfo, new PingData());
    }

    /**
     * Copies each argument onto the given PingData and applies gameInfo last, so its live or video
     * ids, game name, title and enums fill those fields. Null arguments simply leave fields null,
     * and null fields are omitted from the request.
     */
    private void setPingDataAndPing(String pageType, String playWindow, String referType, String duration,
                                    String error, String errorType, String query, GameInfo gameInfo, PingData data) {
        data.setPagetype(pageType);
        data.setPlaywindow(playWindow);
        data.setRefertype(referType);
        data.setDuration(duration);
        data.setError(error);
        data.setErrortype(errorType);
        data.setQuery(query);
        data.setGameInfo(gameInfo);
        ping(data);
    }

    /**
     * Stream start carries referType, query and the game fields; duration, error and errortype
     * stay null.
     */
    public void streamstart(String referType, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_STREAMSTART, referType, null, null, null, query,
                gameInfo);
    }

    /**
     * 调用非自有播放器时
     */
    public void streamstartFromNonSogouPlayer(String referType, String query, GameInfo gameInfo) {
        // Same event as streamstart but with playwindow set to "not-acme". In this overload
        // referType moves to the third argument position, after playWindow.
        preparePingDataAndPing(PAGE_TYPE_STREAMSTART, "not-acme", referType, null, null, null,
                query, gameInfo);
    }

    public void streamfail_detect(String referType, String error, String query, GameInfo gameInfo) {
        // error carries the caller's failure text, and errortype marks it as a detection failure
        // rather than a player failure.
        preparePingDataAndPing(PAGE_TYPE_STREAMFAIL, referType, null, error, ERROR_TYPE_DETECT,
                query, gameInfo);
    }

    public void streamfail_player(String referType, String error, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_STREAMFAIL, referType, null, error, ERROR_TYPE_PLAYER,
                query, gameInfo);
    }

    /**
     * duration is passed through as the caller's string; no unit or format is applied here.
     */
    public void streamstop(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_STREAMSTOP, referType, duration, null, null, query,
                gameInfo);
    }

    /**
     * 调用非自有播放器时
     */
    public void streamstopFromNonSogouPlayer(String referType, String duration, String query,
                                             GameInfo gameInfo) {
        // Same as streamstop plus playwindow "not-acme"; as in the start variant, the arguments
        // shift one position to the right.
        preparePingDataAndPing(PAGE_TYPE_STREAMSTOP, "not-acme", referType, duration, null, null,
                query, gameInfo);
    }

    public void streamclose(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_STREAMCLOSE, referType, duration, null, null, query,
                gameInfo);
    }

    public void playstart(String referType, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_PLAYSTART, referType, null, null, null, query, gameInfo);
    }

    public void playfail_detect(String referType, String error, String query, GameInfo gameInfo) {
        // Detection-side playback failure; the playfail_player method below differs only in its
        // errortype value.
        preparePingDataAndPing(PAGE_TYPE_PLAYFAIL, referType, null, error, ERROR_TYPE_DETECT, query,
                gameInfo);
    }

    public void playfail_player(String referType, String error, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_PLAYFAIL, referType, null, error, ERROR_TYPE_PLAYER, query,
                gameInfo);
    }

    public void playstop(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_PLAYSTOP, referType, duration, null, null, query, gameInfo);
    }

    public void playclose(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_PLAYCLOSE, referType, duration, null, null, query,
                gameInfo);
    }

    /**
     * Reports buffering as pagetype livebuffer, while playbuffer below uses playbuffer; otherwise
     * the two are identical.
     */
    public void livebuffer(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_LIVEBUFFER, referType, duration, null, null, query,
                gameInfo);
    }

    public void playbuffer(String referType, String duration, String query, GameInfo gameInfo) {
        preparePingDataAndPing(PAGE_TYPE_PLAYBUFFER, referType, duration, null, null, query,
                gameInfo);
    }


    /**
     * Short form for pages without liveurl or enum data. The three extra nulls it passes are
     * dropped by toParams.
     */
    public void showPage(String showType, String game, String referType, String jsid, String liveid) {
        showPage(showType, game, referType, jsid, liveid, null, null, null);
    }

    /**
     * Home-page view with a page number. No refertype, game or playback fields are set, so only
     * showtype, pageno and the constructor defaults are sent.
     */
    public void hpPage(String pageno) {
        PingData pingData = new PingData();
        pingData.setShowtype(PingBack.SHOW_TPYE_HOME_PAGE);
        pingData.setPageno(pageno);
        ping(pingData);
    }

    public void showPage(String showType, String game, String referType, String jsid, String liveid, String liveurl, String channelEnum, String featureEnum) {
        PingData pingData = new PingData();
        pingData.setShowtype(showType);
        pingData.setGame(game);
        pingData.setRefertype(referType);
        pingData.setJsid(jsid);
        pingData.setLiveid(liveid);
        pingData.setLiveurl(liveurl);
        pingData.setChannel_enum(channelEnum);
        pingData.setFeature_enum(featureEnum);
        ping(pingData);
    }

    /**
     * Same as the eight-argument showPage plus rid and ruid. It builds its own PingData instead of
     * delegating, so any change to the shared fields must be made in both methods.
     */
    public void showPage(String showType, String game, String referType, String jsid, String liveid, String liveurl, String channelEnum, String featureEnum,String rid,String ruid) {
        PingData pingData = new PingData();
        pingData.setShowtype(showType);
        pingData.setGame(game);
        pingData.setRefertype(referType);
        pingData.setJsid(jsid);
        pingData.setLiveid(liveid);
        pingData.setLiveurl(liveurl);
        pingData.setChannel_enum(channelEnum);
        pingData.setFeature_enum(featureEnum);
        pingData.setRid(rid);
        pingData.setRuid(ruid);
        ping(pingData);
    }

    public void searchClick(String query, String referType) {
        PingData pingData = new PingData();
        pingData.setShowtype(SHOW_TPYE_SEARCHRESULT);
        pingData.setQuery(query);
        pingData.setRefertype(referType);
        ping(pingData);
    }

    public void anchorRankingCateClick(String game) {
        PingData pingData = new PingData();
        pingData.setShowtype(SHOW_TPYE_ANCHOR_RANKING);
        pingData.setGame(game);
        ping(pingData);
    }

    /**
     * Sets refertype instead of showtype, unlike anchorRankingCateClick, which sends showtype for
     * the same ranking constant.
     */
    public void anchorRankingAnchorClick(String game, String liveid, String jsid) {
        PingData pingData = new PingData();
        pingData.setRefertype(REFER_TYPE_ANCHOR_RANKING);
        pingData.setGame(game);
        pingData.setLiveid(liveid);
        pingData.setJsid(jsid);
        ping(pingData);
    }

    /**
     * Fire-and-forget: both listeners are empty, so nothing here reacts to success or failure. The
     * method returns once the request is handed to the queue under the "pingback" tag.
     */
    private void ping(PingData pingData) {
        // The base URL does not end in '?', so buildParameter starts the query string with '?'.
        String url = buildParameter("http://pb.acme.example/pv.gif", pingData);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        RequestManager.getInstance().addToRequestQueue(stringRequest, "pingback");

    }

    /**
     * Returns url unchanged when pingData is null or url is empty. Otherwise the query starts with
     * '&' if url already ends in '?' and with '?' otherwise. Each parameter's toString is then
     * joined with '&' and the trailing '&' removed: for params a=1 and b=2 the loop builds
     * "?a=1&b=2&", and the result ends "?a=1&b=2".
     */
    private static String buildParameter(String url, PingData pingData) {
        if (pingData == null || TextUtils.isEmpty(url)) {
            return url;
        } else {
            StringBuilder paramString;
            if (url.endsWith("?")) {
                paramString = new StringBuilder("&");
            } else {
                paramString = new StringBuilder("?");
            }
            // toParams returns a newly built list, so the tracking parameters appended next do not
            // alter pingData.
            List<NameValue> params = pingData.toParams();
            params.add(new NameValue("uigs_productid", "galaxy_game_search"));
            // uigs_t and transactionid each read the clock separately, so their millisecond values
            // can differ.
            params.add(new NameValue("uigs_t", System.currentTimeMillis()+""));
            params.add(new NameValue("os", "android"));
            // transactionid is the device id directly followed by the current millis with no
            // separator; for example, id "abc" at 1700000000000 gives "abc1700000000000".
            params.add(new NameValue("transactionid", AppUtils.getDeviceId()+System.currentTimeMillis()));
            for (NameValue param : params) {
                paramString.append(param.toString()).append("&");
            }
            // Removes the trailing '&' left by the loop. params always holds at least the four
            // parameters added above, so this runs on every call that reaches it.
            if (params.size() > 0) {
                paramString.deleteCharAt(paramString.length() - 1);
            }
            return url + paramString.toString();
        }
    }
}
