/*
 * Turns app actions and playback steps into named custom analytics events with string key-value
 * properties and sends them to StatService; every method from appSignError onward also sends the
 * same event to MobclickAgent. Callers reach the single instance through getInstance(). That
 * instance is built when the class initializes and stores the context from App.getApp() in a
 * static field, which every tracking call passes to the SDKs. Most methods differ only in event id
 * and key set: seven playback methods share trackPlayEvent, and each Begin/End pair calls the
 * timed begin and end variants of the tracking API under one shared event id.
 */
package com.fenrivio.zai.live.statistics;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.pojo.AD;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Stat {
    /**
     * Static, but written only by the constructor, and that runs once for the eager instance. The
     * context is therefore fixed at the moment the class first initializes: if App.getApp()
     * returned null then, every later event is sent with a null context.
     */
    private static Context mContext;
    /**
     * Created eagerly during class initialization, which happens on the first getInstance call
     * because the class has no other static entry point. App must therefore be set up before any
     * code asks for Stat.
     */
    private static Stat instance = new Stat();

    private Stat() {
        mContext = App.getApp();
    }

    /**
     * Needs no lazy check or locking, because JVM class initialization already guarantees that
     * exactly one instance is built and published to all threads.
     */
    public static Stat getInstance() {
        return instance;
    }

    /**
     * Records one play action with six descriptive keys under the event id "playVideo".
     */
    public void playVideo(String infoType, String gameName, String id, String url, String title, String fromWhere) {
        Properties prop = new Properties();
        // Properties is a Hashtable and throws NullPointerException on a null value. Prefixing ""
        // turns any argument into a string first, so a null infoType is stored as the text "null"
        // instead of failing. The same idiom guards most setProperty calls below.
        prop.setProperty("infoType", "" + infoType);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("id", "" + id);
        prop.setProperty("url", "" + url);
        prop.setProperty("title", "" + title);
        prop.setProperty("fromWhere", "" + fromWhere);
        StatService.trackCustomKVEvent(mContext, "playVideo", prop);
    }

    /**
     * These four no-argument click events all go through trackEvent, so they carry an id and no
     * properties.
     */
    public void clickMyFollows() {
        trackEvent("clickMyFollows");
    }

    public void clickMyCollection() {
        trackEvent("clickMyCollection");
    }

    public void clickViewHistory() {
        trackEvent("clickViewHistory");
    }

    public void clickMoreSettings() {
        trackEvent("clickMoreSettings");
    }

    private void trackEvent(String id) {
        // Passes null instead of a Properties object. mineEnterMoreGameClick and
        // mainHorizontalMovieListScroll instead pass an empty Properties for their id-only events.
        StatService.trackCustomKVEvent(mContext, id, null);
    }

    /**
     * Page numbers arrive already as strings, for example "2". A null pageNo is recorded as
     * "null".
     */
    public void getLiveVideoList(String gameName, String pageNo, String operateType) {
        Properties prop = new Properties();
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("pageNo", "" + pageNo);
        prop.setProperty("operateType", "" + operateType);
        StatService.trackCustomKVEvent(mContext, "getLiveVideoList", prop);
    }

    /**
     * Same three keys as getLiveVideoList; only the event id differs, so the two can be told apart
     * in reports.
     */
    public void getVideoList(String gameName, String pageNo, String operateType) {
        Properties prop = new Properties();
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("pageNo", "" + pageNo);
        prop.setProperty("operateType", "" + operateType);
        StatService.trackCustomKVEvent(mContext, "getVideoList", prop);
    }

    /**
     * Carries the same descriptive keys as liveDetect plus sourceUrl and currentDetectUrl. Both
     * URLs are sent as given, with no check that they differ.
     */
    public void liveLineChange(String sourceUrl, String gameName, String source, String commentator, String title, String currentDetectUrl) {
        Properties prop = new Properties();
        prop.setProperty("sourceUrl", "" + sourceUrl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        prop.setProperty("currentDetectUrl", "" + currentDetectUrl);
        StatService.trackCustomKVEvent(mContext, "liveLineChange", prop);
    }

    /**
     * The detect-phase events (liveDetect, videoDetect and their Time pairs) have url but no
     * playurl key.
     */
    public void liveDetect(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomKVEvent(mContext, "liveDetect", prop);
    }

    /**
     * Delegates to trackPlayEvent, so its payload matches livePlayStart, livePlayPrepared and
     * liveRetry exactly. Only the id "liveDetectOk" separates them.
     */
    public void liveDetectOk(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("liveDetectOk", url, playurl, gameName, source, commentator, title);
    }

    /**
     * The parameter order differs from the play failures: errorMsg comes second, where the OK
     * variant takes playurl. The payload has errorMsg and no playurl key, unlike livePlayNG, which
     * has both.
     */
    public void liveDetectNG(String url, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        prop.setProperty("errorMsg", "" + errorMsg);
        StatService.trackCustomKVEvent(mContext, "liveDetectNG", prop);
    }

    /**
     * Same payload as the other trackPlayEvent users under the id "livePlayStart".
     */
    public void livePlayStart(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("livePlayStart", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Same payload under the id "livePlayPrepared". Only the event id tells this step apart from
     * the start event.
     */
    public void livePlayPrepared(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("livePlayPrepared", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Built inline rather than through trackPlayEvent, because it adds errorMsg to the six play
     * keys. That makes seven keys in all.
     */
    public void livePlayNG(String url, String playurl, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("errorMsg", "" + errorMsg);
        StatService.trackCustomKVEvent(mContext, "livePlayNG", prop);
    }

    /**
     * Reuses the play payload under the id "liveRetry". The video side has no matching retry
     * method.
     */
    public void liveRetry(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("liveRetry", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Video counterpart of liveDetect: same five keys, different event id.
     */
    public void videoDetect(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomKVEvent(mContext, "videoDetect", prop);
    }

    /**
     * Delegates to trackPlayEvent under the id "videoDetectOk".
     */
    public void videoDetectOk(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoDetectOk", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Like liveDetectNG, errorMsg is the second parameter and the payload has no playurl.
     */
    public void videoDetectNG(String url, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        prop.setProperty("errorMsg", "" + errorMsg);
        StatService.trackCustomKVEvent(mContext, "videoDetectNG", prop);
    }

    /**
     * Delegates to trackPlayEvent under the id "videoPlayStart".
     */
    public void videoPlayStart(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoPlayStart", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Delegates to trackPlayEvent under the id "videoPlayPrepared".
     */
    public void videoPlayPrepared(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoPlayPrepared", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Seven keys: the six play keys plus errorMsg, which mirrors livePlayNG.
     */
    public void videoPlayNG(String url, String playurl, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("errorMsg", "" + errorMsg);
        StatService.trackCustomKVEvent(mContext, "videoPlayNG", prop);
    }

    /**
     * Shared builder for the seven one-shot play events. It writes url, playurl, gameName, source,
     * commentator and title, then sends them under the caller's id. A new key added here reaches
     * all seven events at once.
     */
    private void trackPlayEvent(String id, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomKVEvent(mContext, id, prop);
    }

    /**
     * Opens the timed event "livePlayTime" through the begin variant of the API. livePlayTimeEnd
     * builds the same six keys, so passing identical values to both calls yields matching begin
     * and end records.
     */
    public void livePlayTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        // The event id is a literal repeated in livePlayTimeEnd. Renaming it in only one place
        // would leave the begin and end under different ids.
        StatService.trackCustomBeginKVEvent(mContext, "livePlayTime", prop);
    }

    /**
     * Closes "livePlayTime" with the end variant of the API. The key set must stay identical to
     * livePlayTimeBegin.
     */
    public void livePlayTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "livePlayTime", prop);
    }

    /**
     * Begin half of "videoPlayTime". Its key set mirrors videoPlayTimeEnd.
     */
    public void videoPlayTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "videoPlayTime", prop);
    }

    /**
     * End half of "videoPlayTime". It must be given the same values that were passed to
     * videoPlayTimeBegin.
     */
    public void videoPlayTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "videoPlayTime", prop);
    }

    /**
     * Begin half of "liveDetectTime". Like liveDetect, it has no playurl, so five keys are sent.
     */
    public void liveDetectTimeBegin(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "liveDetectTime", prop);
    }

    /**
     * End half of "liveDetectTime", with the same five keys as its begin call.
     */
    public void liveDetectTimeEnd(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "liveDetectTime", prop);
    }

    /**
     * Begin half of "liveLoadingTime", using the six play keys, playurl included.
     */
    public void liveLoadingTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "liveLoadingTime", prop);
    }

    /**
     * End half of "liveLoadingTime". The shared event id and keys tie it to liveLoadingTimeBegin.
     */
    public void liveLoadingTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "liveLoadingTime", prop);
    }

    /**
     * Begin half of "videoDetectTime", with five keys and no playurl.
     */
    public void videoDetectTimeBegin(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "videoDetectTime", prop);
    }

    /**
     * End half of "videoDetectTime".
     */
    public void videoDetectTimeEnd(String url, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "videoDetectTime", prop);
    }

    /**
     * Begin half of "videoLoadingTime", with the six play keys.
     */
    public void videoLoadingTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "videoLoadingTime", prop);
    }

    /**
     * End half of "videoLoadingTime". Its literal id must match the begin call exactly.
     */
    public void videoLoadingTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "videoLoadingTime", prop);
    }

    /**
     * Single-key event: the page value goes under "page", with null becoming "null".
     */
    public void pageShow(String page) {
        Properties prop = new Properties();
        prop.setProperty("page", "" + page);
        StatService.trackCustomKVEvent(mContext, "pageShow", prop);
    }

    /**
     * Records which main tab was clicked under the key "tabName".
     */
    public void mainTabClick(String tabName) {
        Properties prop = new Properties();
        prop.setProperty("tabName", "" + tabName);
        StatService.trackCustomKVEvent(mContext, "mainTabClick", prop);
    }

    /**
     * Five keys sent under the parameter names as written, including "queryname_enum".
     */
    public void mainAnchorClick(String anchorname, String sourcename, String url, String name, String queryname_enum) {
        Properties prop = new Properties();
        prop.setProperty("anchorname", "" + anchorname);
        prop.setProperty("sourcename", "" + sourcename);
        prop.setProperty("url", "" + url);
        prop.setProperty("name", "" + name);
        prop.setProperty("queryname_enum", "" + queryname_enum);
        StatService.trackCustomKVEvent(mContext, "mainAnchorClick", prop);
    }

    /**
     * The timed "autoBufferTime" begin adds infoType to the six play keys, seven in all.
     * autoBufferTimeEnd must receive the same seven values.
     */
    public void autoBufferTimeBegin(String infoType, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("infoType", "" + infoType);
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomBeginKVEvent(mContext, "autoBufferTime", prop);
    }

    /**
     * End half of "autoBufferTime", with the same seven-key set as its begin.
     */
    public void autoBufferTimeEnd(String infoType, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties prop = new Properties();
        prop.setProperty("infoType", "" + infoType);
        prop.setProperty("url", "" + url);
        prop.setProperty("playurl", "" + playurl);
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("source", "" + source);
        prop.setProperty("commentator", "" + commentator);
        prop.setProperty("title", "" + title);
        StatService.trackCustomEndKVEvent(mContext, "autoBufferTime", prop);
    }

    /**
     * Three keys sent as given; gameId is already a string here.
     */
    public void gameColumnItemClick(String gameName, String gameId, String category) {
        Properties prop = new Properties();
        prop.setProperty("gameName", "" + gameName);
        prop.setProperty("gameId", "" + gameId);
        prop.setProperty("category", "" + category);
        StatService.trackCustomKVEvent(mContext, "gameColumnItemClick", prop);
    }

    /**
     * The event id is "search", not the method name, so reports list this action as search.
     */
    public void searchClick(String keyWord, String type) {
        Properties prop = new Properties();
        prop.setProperty("keyWord", "" + keyWord);
        prop.setProperty("type", "" + type);
        StatService.trackCustomKVEvent(mContext, "search", prop);
    }

    /**
     * The result index is taken as a String, so a caller with an int must convert it, for example
     * 3 to "3".
     */
    public void searchResultClick(String index, String type) {
        Properties prop = new Properties();
        prop.setProperty("index", "" + index);
        prop.setProperty("type", "" + type);
        StatService.trackCustomKVEvent(mContext, "searchResultClick", prop);
    }

    /**
     * Properties keeps no insertion order, so the order of these four setProperty calls does not
     * affect the payload.
     */
    public void shareClick(String title, String summary, String url, String platform) {
        Properties prop = new Properties();
        prop.setProperty("platform", "" + platform);
        prop.setProperty("summary", "" + summary);
        prop.setProperty("title", "" + title);
        prop.setProperty("url", "" + url);
        StatService.trackCustomKVEvent(mContext, "shareClick", prop);
    }

    /**
     * Sends under the event id "loginType", the same text as its only key. This is separate from
     * the "userLoginStatus" event.
     */
    public void login(String loginType) {
        Properties prop = new Properties();
        prop.setProperty("loginType", "" + loginType);
        StatService.trackCustomKVEvent(mContext, "loginType", prop);
    }

    /**
     * Four keys; op and from are recorded exactly as passed.
     */
    public void followClick(String id, String type, String op, String from) {
        Properties prop = new Properties();
        prop.setProperty("id", "" + id);
        prop.setProperty("type", "" + type);
        prop.setProperty("op", "" + op);
        prop.setProperty("from", "" + from);
        StatService.trackCustomKVEvent(mContext, "followClick", prop);
    }

    /**
     * Single key "itemName" under the event "mineTabItemClick".
     */
    public void mineTabItemClick(String itemName) {
        Properties prop = new Properties();
        prop.setProperty("itemName", "" + itemName);
        StatService.trackCustomKVEvent(mContext, "mineTabItemClick", prop);
    }

    public void mainArrowOperation(boolean isOpen) {
        Properties prop = new Properties();
        // The boolean becomes a fixed word, so true gives operation=open and false gives
        // operation=close.
        prop.setProperty("operation", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "mainArrowOperation", prop);
    }

    /**
     * userInfo must be non-null, because getLogin_type is called on it right away.
     */
    public void userLoginStatus(UserInfo userInfo) {
        Properties prop = new Properties();
        int loginType = userInfo.getLogin_type();
        // Maps the numeric login type to a label: 1 gives WEIXIN, 2 gives QQ, 3 gives WEIBO and 4
        // gives TEL. For example, login type 2 produces loginType=QQ.
        if (loginType == 1) {
            prop.setProperty("loginType", "WEIXIN");
        } else if (loginType == 2) {
            prop.setProperty("loginType", "QQ");
        } else if (loginType == 3) {
            prop.setProperty("loginType", "WEIBO");
        } else if (loginType == 4) {
            prop.setProperty("loginType", "TEL");
        }
        // Any other code, such as 0 or 5, sets no property, so the event is still sent but with an
        // empty Properties.
        StatService.trackCustomKVEvent(mContext, "userLoginStatus", prop);
    }

    /**
     * ad must be non-null. Each getter result is prefixed with "", so null fields are stored as
     * "null" and numeric fields become their decimal text.
     */
    public void adClick(AD ad) {
        Properties prop = new Properties();
        prop.setProperty("id", "" + ad.getId());
        prop.setProperty("type", "" + ad.getType());
        prop.setProperty("position", "" + ad.getPosition());
        prop.setProperty("url", "" + ad.getUrl());
        prop.setProperty("channel", "" + ad.getChannel());
        prop.setProperty("title", "" + ad.getTitle());
        // The extra-fields bean is optional. Without the null check, an ad with no extras would
        // throw here and no event would be sent.
        AD.ExtraFieldsBean bean = ad.getExtraFields();
        if (bean != null) {
            // firstPosition appears in the payload only when extras exist, so reports can have
            // this key missing on some adClick rows.
            prop.setProperty("firstPosition", "" + bean.getFirstPosition());
        }
        StatService.trackCustomKVEvent(mContext, "adClick", prop);
    }

    /**
     * Builds exactly the adClick payload, including the optional firstPosition, but sends it under
     * the id "gameClick".
     */
    public void gameClick(AD ad) {
        Properties prop = new Properties();
        prop.setProperty("id", "" + ad.getId());
        prop.setProperty("type", "" + ad.getType());
        prop.setProperty("position", "" + ad.getPosition());
        prop.setProperty("url", "" + ad.getUrl());
        prop.setProperty("channel", "" + ad.getChannel());
        prop.setProperty("title", "" + ad.getTitle());
        AD.ExtraFieldsBean bean = ad.getExtraFields();
        if (bean != null) {
            prop.setProperty("firstPosition", "" + bean.getFirstPosition());
        }
        StatService.trackCustomKVEvent(mContext, "gameClick", prop);
    }

    /**
     * Sends an empty Properties object rather than null, unlike the trackEvent-based click events.
     */
    public void mineEnterMoreGameClick() {
        Properties prop = new Properties();
        StatService.trackCustomKVEvent(mContext, "mineEnterMoreGameClick", prop);
    }

    public void mainHorizontalMovieListItemClick(@Nullable String tvId, @Nullable String tvName) {
        Properties prop = new Properties();
        prop.setProperty("id", "" + tvId);
        prop.setProperty("title", "" + tvName);
        StatService.trackCustomKVEvent(mContext, "mainHorizontalMovieListItemClick", prop);
    }

    /**
     * Id-only event sent with an empty property set. It records that a scroll happened, with no
     * position data.
     */
    public void mainHorizontalMovieListScroll() {
        Properties prop = new Properties();
        StatService.trackCustomKVEvent(mContext, "mainHorizontalMovieListScroll", prop);
    }

    /**
     * Same keys as mainHorizontalMovieListItemClick (id, title) under a different event id.
     */
    public void tabMovieListItemClick(@Nullable String tvId, @Nullable String tvName) {
        Properties prop = new Properties();
        prop.setProperty("id", "" + tvId);
        prop.setProperty("title", "" + tvName);
        StatService.trackCustomKVEvent(mContext, "tabMovieListItemClick", prop);
    }

    /**
     * The int is written as decimal text, for example 12 becomes "12". A primitive cannot be null,
     * so there is no null case.
     */
    public void tabMovieListLastVisibleItemPosition(int maxPos) {
        Properties prop = new Properties();
        prop.setProperty("maxPos", "" + maxPos);
        StatService.trackCustomKVEvent(mContext, "tabMovieListLastVisibleItemPosition", prop);
    }

    /**
     * These values skip the "" prefix. A null errorSign or a null App.channel makes setProperty
     * throw NullPointerException before either service receives the event, so both must be set.
     */
    public void appSignError(String errorSign) {
        Properties prop = new Properties();
        prop.setProperty("channel", App.channel);
        prop.setProperty("errorSign", errorSign);
        StatService.trackCustomKVEvent(mContext, "appSignError", prop);

        // MobclickAgent.onEvent takes a Map of strings, so the same two keys are copied into a
        // HashMap to keep both services' payloads aligned.
        Map<String, String> umengProps = new HashMap<>();
        umengProps.put("channel", App.channel);
        umengProps.put("errorSign", errorSign);
        MobclickAgent.onEvent(mContext, "appSignError", umengProps);
    }

    /**
     * StatService gets "bodan_list" with an empty Properties, while MobclickAgent gets the id-only
     * onEvent overload.
     */
    public void bodanList() {
        Properties prop = new Properties();
        StatService.trackCustomKVEvent(mContext, "bodan_list", prop);
        MobclickAgent.onEvent(mContext, "bodan_list");
    }

    /**
     * from is stored without the "" prefix, so it must be non-null or the Properties insert throws
     * before anything is sent.
     */
    public void bodan_view(String from) {
        Properties prop = new Properties();
        prop.setProperty("from", from);
        StatService.trackCustomKVEvent(mContext, "bodan_view", prop);

        Map<String, String> props = new HashMap<>();
        props.put("from", from);
        MobclickAgent.onEvent(mContext, "bodan_view", props);
    }

    /**
     * newsId is recorded under the key "id" in both services and must be non-null, since it is
     * stored without the "" prefix.
     */
    public void bodanListClick(String newsId) {
        Properties prop = new Properties();
        prop.setProperty("id", newsId);
        StatService.trackCustomKVEvent(mContext, "bodan_list_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("id", newsId);
        MobclickAgent.onEvent(mContext, "bodan_list_click", props);
    }

    /**
     * Uses the id-only trackCustomEvent, so no properties are built, and sends the same id to
     * MobclickAgent.
     */
    public void bodan_details() {
        StatService.trackCustomEvent(mContext, "bodan_details");
        MobclickAgent.onEvent(mContext, "bodan_details");
    }

    /**
     * Id-only event reported to both services.
     */
    public void bodan_details_closebtn() {
        StatService.trackCustomEvent(mContext, "bodan_details_closebtn");
        MobclickAgent.onEvent(mContext, "bodan_details_closebtn");
    }

    /**
     * The event is sent with the keys bodan_id and bodan_type to both services. Both maps use the
     * "" prefix, so nulls arrive as "null" on each side.
     */
    public void bodan_details_collect_click(String id, String type) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        prop.setProperty("bodan_type", "" + type);
        StatService.trackCustomKVEvent(mContext, "bodan_details_collect_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        props.put("bodan_type", "" + type);
        MobclickAgent.onEvent(mContext, "bodan_details_collect_click", props);
    }

    /**
     * Same two keys as the collect event, under a cancel-specific id, so collects and cancels can
     * be compared.
     */
    public void bodan_details_cancelcollect_click(String id, String type) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        prop.setProperty("bodan_type", "" + type);
        StatService.trackCustomKVEvent(mContext, "bodan_details_cancelcollect_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        props.put("bodan_type", "" + type);
        MobclickAgent.onEvent(mContext, "bodan_details_cancelcollect_click", props);
    }

    /**
     * Share button event, with the same bodan_id and bodan_type pair sent to both services.
     */
    public void bodan_details_sharebtn(String id, String type) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        prop.setProperty("bodan_type", "" + type);
        StatService.trackCustomKVEvent(mContext, "bodan_details_sharebtn", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        props.put("bodan_type", "" + type);
        MobclickAgent.onEvent(mContext, "bodan_details_sharebtn", props);
    }

    /**
     * The direction is stored under slide_direction, with null becoming "null".
     */
    public void bodan_details_slide(String direction) {
        Properties prop = new Properties();
        prop.setProperty("slide_direction", "" + direction);
        StatService.trackCustomKVEvent(mContext, "bodan_details_slide", prop);

        Map<String, String> props = new HashMap<>();
        props.put("slide_direction", "" + direction);
        MobclickAgent.onEvent(mContext, "bodan_details_slide", props);
    }

    /**
     * Same key as bodan_details_slide but for the list, so the two are told apart only by event
     * id.
     */
    public void bodan_list_slide(String direction) {
        Properties prop = new Properties();
        prop.setProperty("slide_direction", "" + direction);
        StatService.trackCustomKVEvent(mContext, "bodan_list_slide", prop);

        Map<String, String> props = new HashMap<>();
        props.put("slide_direction", "" + direction);
        MobclickAgent.onEvent(mContext, "bodan_list_slide", props);
    }

    /**
     * Hotspot button event with the bodan_id and bodan_type pair.
     */
    public void bodan_details_hotspotbtn(String id, String type) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        prop.setProperty("bodan_type", "" + type);
        StatService.trackCustomKVEvent(mContext, "bodan_details_hotspotbtn", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        props.put("bodan_type", "" + type);
        MobclickAgent.onEvent(mContext, "bodan_details_hotspotbtn", props);
    }

    /**
     * Single url key sent to both services.
     */
    public void bodan_details_shortvideo(String url) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        StatService.trackCustomKVEvent(mContext, "bodan_details_shortvideo", prop);

        Map<String, String> props = new HashMap<>();
        props.put("url", "" + url);
        MobclickAgent.onEvent(mContext, "bodan_details_shortvideo", props);
    }

    /**
     * Same url key as bodan_details_shortvideo, under a separate play event id.
     */
    public void bodan_details_shortvideo_play(String url) {
        Properties prop = new Properties();
        prop.setProperty("url", "" + url);
        StatService.trackCustomKVEvent(mContext, "bodan_details_shortvideo_play", prop);

        Map<String, String> props = new HashMap<>();
        props.put("url", "" + url);
        MobclickAgent.onEvent(mContext, "bodan_details_shortvideo_play", props);
    }

    /**
     * Only bodan_id is sent; there is no type key here.
     */
    public void bodan_details_moretext_click(String id) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        StatService.trackCustomKVEvent(mContext, "bodan_details_moretext_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        MobclickAgent.onEvent(mContext, "bodan_details_moretext_click", props);
    }

    /**
     * Same single bodan_id key under the reminder-click event id.
     */
    public void bodan_details_videosourceremind_click(String id) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", "" + id);
        StatService.trackCustomKVEvent(mContext, "bodan_details_videosourceremind_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", "" + id);
        MobclickAgent.onEvent(mContext, "bodan_details_videosourceremind_click", props);
    }

    /**
     * The settings events from here to guide_bodan_btnclk are id-only and reported identically to
     * both services.
     */
    public void setting_bodancollect() {
        StatService.trackCustomEvent(mContext, "setting_bodancollect");
        MobclickAgent.onEvent(mContext, "setting_bodancollect");
    }

    public void setting_videosourceremind() {
        StatService.trackCustomEvent(mContext, "setting_videosourceremind");
        MobclickAgent.onEvent(mContext, "setting_videosourceremind");
    }

    public void setting_interest_label() {
        StatService.trackCustomEvent(mContext, "setting_interest_label");
        MobclickAgent.onEvent(mContext, "setting_interest_label");
    }

    public void interest_label() {
        StatService.trackCustomEvent(mContext, "interest_label");
        MobclickAgent.onEvent(mContext, "interest_label");
    }

    /**
     * type is stored under label_type without the "" prefix, so a null type throws before either
     * service is called.
     */
    public void interest_label_click(String type) {
        Properties prop = new Properties();
        prop.setProperty("label_type", type);
        StatService.trackCustomKVEvent(mContext, "interest_label_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("label_type", type);
        MobclickAgent.onEvent(mContext, "interest_label_click", props);
    }

    public void interest_label_skip() {
        StatService.trackCustomEvent(mContext, "interest_label_skip");
        MobclickAgent.onEvent(mContext, "interest_label_skip");
    }

    public void interest_label_confirm() {
        StatService.trackCustomEvent(mContext, "interest_label_confirm");
        MobclickAgent.onEvent(mContext, "interest_label_confirm");
    }

    public void guide_bodan() {
        StatService.trackCustomEvent(mContext, "guide_bodan");
        MobclickAgent.onEvent(mContext, "guide_bodan");
    }

    public void guide_bodan_btnclk() {
        StatService.trackCustomEvent(mContext, "guide_bodan_btnclk");
        MobclickAgent.onEvent(mContext, "guide_bodan_btnclk");
    }

    public void quality_bodan_moreclick() {
        StatService.trackCustomEvent(mContext, "quality_bodan_moreclick");
        MobclickAgent.onEvent(mContext, "quality_bodan_moreclick");
    }

    /**
     * The index is stored under the key "id", not "index", and must be non-null because it skips
     * the "" prefix.
     */
    public void quality_bodan_index(String index) {
        Properties prop = new Properties();
        prop.setProperty("id", index);
        StatService.trackCustomKVEvent(mContext, "quality_bodan_index", prop);

        Map<String, String> props = new HashMap<>();
        props.put("id", index);
        MobclickAgent.onEvent(mContext, "quality_bodan_index", props);
    }

    /**
     * dir goes under "dir" with no prefix; a null value throws NullPointerException from
     * Properties.
     */
    public void quality_bodan_slide(String dir) {
        Properties prop = new Properties();
        prop.setProperty("dir", dir);
        StatService.trackCustomKVEvent(mContext, "quality_bodan_slide", prop);

        Map<String, String> props = new HashMap<>();
        props.put("dir", dir);
        MobclickAgent.onEvent(mContext, "quality_bodan_slide", props);
    }

    /**
     * Both values skip the "" prefix, so id and type must each be non-null for the event to be
     * sent.
     */
    public void quality_bodan_click(String id, String type) {
        Properties prop = new Properties();
        prop.setProperty("bodan_id", id);
        prop.setProperty("bodan_type", type);
        StatService.trackCustomKVEvent(mContext, "quality_bodan_click", prop);

        Map<String, String> props = new HashMap<>();
        props.put("bodan_id", id);
        props.put("bodan_type", type);
        MobclickAgent.onEvent(mContext, "quality_bodan_click", props);
    }

    /**
     * String.valueOf turns the flag into "true" or "false" under the key "open". The live id goes
     * under the lowercase key "liveid".
     */
    public void danmakuBtnClick(String liveId, boolean isOpen) {
        Properties prop = new Properties();
        prop.setProperty("liveid", "" + liveId);
        prop.setProperty("open", String.valueOf(isOpen));
        StatService.trackCustomKVEvent(mContext, "danmakuBtnClick", prop);

        Map<String, String> props = new HashMap<>();
        props.put("liveid", "" + liveId);
        props.put("open", String.valueOf(isOpen));
        MobclickAgent.onEvent(mContext, "danmakuBtnClick", props);
    }

    /**
     * Same "liveid" key as danmakuBtnClick but without the open flag, so it marks only that the
     * button was displayed.
     */
    public void danmakuBtnShow(String liveId) {
        Properties prop = new Properties();
        prop.setProperty("liveid", "" + liveId);
        StatService.trackCustomKVEvent(mContext, "danmakuBtnShow", prop);

        Map<String, String> props = new HashMap<>();
        props.put("liveid", "" + liveId);
        MobclickAgent.onEvent(mContext, "danmakuBtnShow", props);
    }
}
