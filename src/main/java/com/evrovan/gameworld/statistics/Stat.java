package com.evrovan.gameworld.statistics;

import android.content.Context;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.login.UserInfo;
import com.evrovan.gameworld.pojo.AD;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Eager singleton holding no per-call state, so callers may invoke any method from anywhere once
 * the class has loaded; the only field the methods read is the static Context.
 */
public class Stat {
    /**
     * Static although it is assigned in the instance constructor; it is written exactly once, when
     * the instance below is built during class initialization, and every event method passes it to
     * the SDK.
     */
    private static Context mContext;
    /**
     * Built in the static initializer, so the JVM runs the constructor once, under its
     * class-initialization lock, and every thread gets this same object without further
     * synchronization.
     */
    private static Stat instance = new Stat();

    /**
     * Private so the static field above is the only instance. The Context is taken from
     * Application.getInstance() at class-load time, so it holds whatever that call returns the
     * first time any code touches Stat.
     */
    private Stat() {
        mContext = Application.getInstance();
    }

    /**
     * Returns the instance created at class load; never creates another.
     */
    public static Stat getInstance() {
        return instance;
    }

    /**
     * Records a single key, fromTo; a null argument is stored as "null", so the SDK always
     * receives the key.
     */
    public void changeGame(String fromTo) {
        Properties properties = new Properties();
        properties.setProperty("fromTo", fromTo + "");
        StatService.trackCustomKVEvent(mContext, "changeGame", properties);
    }

    /**
     * Same two keys as bottomMainTabChange below; only the event name tells the two tab switches
     * apart in the reports.
     */
    public void liveVideoTabChange(String currTab, String gameName) {
        Properties properties = new Properties();
        properties.setProperty("currTab", currTab + "");
        properties.setProperty("gameName", gameName + "");
        StatService.trackCustomKVEvent(mContext, "liveVideoTabChange", properties);
    }

    /**
     * Example: bottomMainTabChange("video", null) sends currTab="video" and gameName="null" under
     * the event bottomMainTabChange.
     */
    public void bottomMainTabChange(String currTab, String gameName) {
        Properties properties = new Properties();
        properties.setProperty("currTab", currTab + "");
        properties.setProperty("gameName", gameName + "");
        StatService.trackCustomKVEvent(mContext, "bottomMainTabChange", properties);
    }

    /**
     * Same six keys as the playOnline/Local/RecodeVideo events plus "from", which is the only
     * field that distinguishes where a live play was started from.
     */
    public void playOnlineLive(String gameName, String id, String url, String title, String commentator, String source, String from) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("id", id + "");
        properties.setProperty("url", url + "");
        properties.setProperty("title", title + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("source", source + "");
        properties.setProperty("from", from + "");
        StatService.trackCustomKVEvent(mContext, "playOnlineLive", properties);
    }

    /**
     * The next three methods build identical property maps; only the event name records whether
     * the video was online, local or recorded.
     */
    public void playOnlineVideo(String gameName, String id, String url, String title, String commentator, String source) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("id", id + "");
        properties.setProperty("url", url + "");
        properties.setProperty("title", title + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("source", source + "");
        StatService.trackCustomKVEvent(mContext, "playOnlineVideo", properties);
    }

    /**
     * Keys match playOnlineVideo exactly, so a report can compare the two events field by field.
     */
    public void playLocalVideo(String gameName, String id, String url, String title, String commentator, String source) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("id", id + "");
        properties.setProperty("url", url + "");
        properties.setProperty("title", title + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("source", source + "");
        StatService.trackCustomKVEvent(mContext, "playLocalVideo", properties);
    }

    /**
     * Event name is sent exactly as spelled here ("playRecodeVideo"), and reports must query that
     * string.
     */
    public void playRecodeVideo(String gameName, String id, String url, String title, String commentator, String source) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("id", id + "");
        properties.setProperty("url", url + "");
        properties.setProperty("title", title + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("source", source + "");
        StatService.trackCustomKVEvent(mContext, "playRecodeVideo", properties);
    }

    /**
     * The parameterless events from here to clickMoreSettings go through trackEvent and carry no
     * properties at all.
     */
    public void lookRecommendGames() {
        trackEvent("lookRecommendGames");
    }

    public void changeH5Game() {
        trackEvent("changeH5Game");
    }

    public void clickLiveRemind() {
        trackEvent("clickLiveRemind");
    }

    public void clickMyFollows() {
        trackEvent("clickMyFollows");
    }

    public void clickOfflineVideo() {
        trackEvent("clickOfflineVideo");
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

    /**
     * Passes null instead of an empty Properties object, unlike followGuideSkipBtnClick and
     * mineEnterMoreGameClick, which send an empty map; which form the SDK receives depends on
     * which method is used.
     */
    private void trackEvent(String eventName) {
        StatService.trackCustomKVEvent(mContext, eventName, null);
    }

    // 自定义的埋点

    public void getLiveVideoList(String gameName, String pageNo, String operateType) {
        // Request-start event: pageNo and operateType arrive as strings, so a page number such as
        // 3 must be converted by the caller and is stored as "3".
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("pageNo", pageNo + "");
        properties.setProperty("operateType", operateType + "");
        StatService.trackCustomKVEvent(mContext, "getLiveVideoList", properties);

    }

    /**
     * Success counterpart of getLiveVideoList; it carries only gameName, so a request and its
     * completion are linked in reports only by game name and order.
     */
    public void getLiveVideoListOk(String gameName) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        StatService.trackCustomKVEvent(mContext, "getLiveVideoListOk", properties);

    }

    /**
     * Same three keys as getLiveVideoList, but for the plain video list.
     */
    public void getVideoList(String gameName, String pageNo, String operateType) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("pageNo", pageNo + "");
        properties.setProperty("operateType", operateType + "");
        StatService.trackCustomKVEvent(mContext, "getVideoList", properties);

    }

    /**
     * Completion event paired with getVideoList; it carries gameName only.
     */
    public void getVideoListOk(String gameName) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        StatService.trackCustomKVEvent(mContext, "getVideoListOk", properties);

    }

    /**
     * Request-start event for the commentator list, with the same key layout as the two list
     * requests above.
     */
    public void getCommentatorList(String gameName, String pageNo, String operateType) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("pageNo", pageNo + "");
        properties.setProperty("operateType", operateType + "");
        StatService.trackCustomKVEvent(mContext, "getCommentatorList", properties);

    }

    /**
     * Completion event paired with getCommentatorList.
     */
    public void getCommentatorListOk(String gameName) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        StatService.trackCustomKVEvent(mContext, "getCommentatorListOk", properties);

    }

    /**
     * Identifies the list by jsid and liveid instead of gameName; fromType records the caller.
     */
    public void getCommentatorVideoList(String pageNo, String fromType, String jsid, String liveid, String operateType) {
        Properties properties = new Properties();
        properties.setProperty("pageNo", pageNo + "");
        properties.setProperty("fromType", fromType + "");
        properties.setProperty("jsid", jsid + "");
        properties.setProperty("liveid", liveid + "");
        properties.setProperty("operateType", operateType + "");
        StatService.trackCustomKVEvent(mContext, "getCommentatorVideoList", properties);
    }

    /**
     * Completion event with no properties, so it cannot be tied to a particular jsid or page in
     * the reports.
     */
    public void getCommentatorVideoListOk() {
        trackEvent("getCommentatorVideoListOk");
    }

    /**
     * Carries both the line's source URL and currentDetectUrl, so a report can see which address
     * was being checked when the line was switched.
     */
    public void liveLineChange(String sourceUrl, String gameName, String source, String commentator, String title, String currentDetectUrl) {
        Properties properties = new Properties();
        properties.setProperty("sourceUrl", sourceUrl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("currentDetectUrl", currentDetectUrl + "");
        StatService.trackCustomKVEvent(mContext, "liveLineChange", properties);

    }
    /**
     * Start of the live detection stage; no playurl yet, since that only appears in the Ok event
     * below.
     */
    public void liveDetect(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomKVEvent(mContext, "liveDetect", properties);

    }

    /**
     * Shares trackPlayEvent with the play events, so a successful detection is recorded with the
     * resolved playurl next to the page url.
     */
    public void liveDetectOk(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("liveDetectOk", url, playurl, gameName, source, commentator, title);

    }

    /**
     * Failure branch of detection: records errorMsg in place of playurl, so the NG and Ok events
     * for one url have different key sets.
     */
    public void liveDetectNG(String url, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("errorMsg", errorMsg + "");
        StatService.trackCustomKVEvent(mContext, "liveDetectNG", properties);

    }

    /**
     * Playback-stage events below all go through trackPlayEvent and differ only in event name.
     */
    public void livePlayStart(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("livePlayStart", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Fired once the player reports it is prepared; same six keys as livePlayStart.
     */
    public void livePlayPrepared(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("livePlayPrepared", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Full play key set plus errorMsg; it is built inline because trackPlayEvent has no error
     * field.
     */
    public void livePlayNG(String url, String playurl, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("errorMsg", errorMsg + "");
        StatService.trackCustomKVEvent(mContext, "livePlayNG", properties);

    }

    /**
     * Same keys as livePlayStart, so retries can be counted per url and playurl.
     */
    public void liveRetry(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("liveRetry", url, playurl, gameName, source, commentator, title);

    }

    /**
     * Video detection mirrors liveDetect key for key; only the event name separates recorded video
     * from live.
     */
    public void videoDetect(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomKVEvent(mContext, "videoDetect", properties);

    }

    /**
     * Success branch of videoDetect, carrying the resolved playurl.
     */
    public void videoDetectOk(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoDetectOk", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Failure branch of videoDetect: errorMsg instead of playurl, as with liveDetectNG.
     */
    public void videoDetectNG(String url, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("errorMsg", errorMsg + "");
        StatService.trackCustomKVEvent(mContext, "videoDetectNG", properties);

    }

    /**
     * Start of video playback, recorded with the same keys as videoDetectOk.
     */
    public void videoPlayStart(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoPlayStart", url, playurl, gameName, source, commentator, title);

    }

    /**
     * Prepared stage for video, mirroring livePlayPrepared.
     */
    public void videoPlayPrepared(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoPlayPrepared", url, playurl, gameName, source, commentator, title);
    }

    /**
     * Video counterpart of livePlayNG, again built inline because of the extra errorMsg field.
     */
    public void videoPlayNG(String url, String playurl, String errorMsg, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("errorMsg", errorMsg + "");
        StatService.trackCustomKVEvent(mContext, "videoPlayNG", properties);

    }

    /**
     * Video retry, same keys as videoPlayStart.
     */
    public void videoRetry(String url, String playurl, String gameName, String source, String commentator, String title) {
        trackPlayEvent("videoRetry", url, playurl, gameName, source, commentator, title);

    }

    /**
     * Shared six-field builder for the playback events. The key order here differs from the inline
     * methods, but Properties is a hash table, so insertion order does not change what is sent.
     */
    private void trackPlayEvent(String eventName, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomKVEvent(mContext, eventName, properties);
    }

    /**
     * Opens a timed event named livePlayTime; livePlayTimeEnd closes it under the same name and
     * builds the same six keys, so both calls should receive the same arguments to describe one
     * play span.
     */
    public void livePlayTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "livePlayTime", properties);
    }

    /**
     * Closes livePlayTime; its property map is built identically to livePlayTimeBegin.
     */
    public void livePlayTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "livePlayTime", properties);
    }

    /**
     * Begin half of the videoPlayTime pair; call videoPlayTimeEnd with the same arguments when
     * playback stops.
     */
    public void videoPlayTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "videoPlayTime", properties);
    }

    /**
     * End half of videoPlayTime, with keys identical to videoPlayTimeBegin.
     */
    public void videoPlayTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "videoPlayTime", properties);
    }

    /**
     * Detection timing has no playurl key, since detection runs before a playable url exists; pair
     * with liveDetectTimeEnd.
     */
    public void liveDetectTimeBegin(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "liveDetectTime", properties);
    }

    /**
     * Closes liveDetectTime with the same five keys as its begin call.
     */
    public void liveDetectTimeEnd(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "liveDetectTime", properties);
    }

    /**
     * Loading timing, unlike detection timing, includes playurl; pair with liveLoadingTimeEnd.
     */
    public void liveLoadingTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "liveLoadingTime", properties);
    }

    /**
     * Closes liveLoadingTime with the same six keys as its begin call.
     */
    public void liveLoadingTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "liveLoadingTime", properties);
    }

    /**
     * Begin half of videoDetectTime, five keys without playurl.
     */
    public void videoDetectTimeBegin(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "videoDetectTime", properties);
    }

    /**
     * End half of videoDetectTime; its keys match videoDetectTimeBegin.
     */
    public void videoDetectTimeEnd(String url, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "videoDetectTime", properties);
    }

    /**
     * Begin half of videoLoadingTime, six keys including playurl.
     */
    public void videoLoadingTimeBegin(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "videoLoadingTime", properties);
    }

    /**
     * End half of videoLoadingTime; its keys match videoLoadingTimeBegin.
     */
    public void videoLoadingTimeEnd(String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "videoLoadingTime", properties);
    }

    /**
     * One key per page view; the page name is whatever string the caller chooses.
     */
    public void pageShow(String page) {
        Properties properties = new Properties();
        properties.setProperty("page", page + "");
        StatService.trackCustomKVEvent(mContext, "pageShow", properties);

    }

    /**
     * Records only tabName, unlike bottomMainTabChange, which also records gameName.
     */
    public void mainTabClick(String tabName) {
        Properties properties = new Properties();
        properties.setProperty("tabName", tabName + "");
        StatService.trackCustomKVEvent(mContext, "mainTabClick", properties);

    }

    /**
     * Keys keep the caller's lower-case and underscore spelling (anchorname, queryname_enum), and
     * reports must use these exact keys.
     */
    public void mainAnchorClick(String anchorname, String sourcename, String url, String name, String queryname_enum) {
        Properties properties = new Properties();
        properties.setProperty("anchorname", anchorname + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("url", url + "");
        properties.setProperty("name", name + "");
        properties.setProperty("queryname_enum", queryname_enum + "");
        StatService.trackCustomKVEvent(mContext, "mainAnchorClick", properties);

    }

    /**
     * Records only the selected anchor's id.
     */
    public void anchorSelectedClick(String id) {
        Properties properties = new Properties();
        properties.setProperty("id", id + "");
        StatService.trackCustomKVEvent(mContext, "anchorSelectedClick", properties);

    }

    /**
     * Generic click event: page plus clickName, so one event name covers many buttons and they are
     * told apart by clickName.
     */
    public void buttonClick(String page, String clickName) {
        Properties properties = new Properties();
        properties.setProperty("page", page + "");
        properties.setProperty("clickName", clickName + "");
        StatService.trackCustomKVEvent(mContext, "buttonClick", properties);

    }

    /**
     * The type key qualifies id, so the same id value can appear under different types.
     */
    public void videoItemClick(String type, String id) {
        Properties properties = new Properties();
        properties.setProperty("type", type + "");
        properties.setProperty("id", id + "");
        StatService.trackCustomKVEvent(mContext, "videoItemClick", properties);

    }

    /**
     * Buffering timer: infoType is put in front of the usual six play fields; autoBufferTimeEnd
     * must receive the same infoType for the pair to match in content.
     */
    public void autoBufferTimeBegin(String infoType, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("infoType", infoType + "");
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "autoBufferTime", properties);
    }

    /**
     * End half of autoBufferTime, with keys identical to autoBufferTimeBegin.
     */
    public void autoBufferTimeEnd(String infoType, String url, String playurl, String gameName, String source, String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("infoType", infoType + "");
        properties.setProperty("url", url + "");
        properties.setProperty("playurl", playurl + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "autoBufferTime", properties);
    }

    /**
     * Records gameId alongside gameName and category, so games that share a name can still be told
     * apart.
     */
    public void gameColumnItemClick(String gameName, String gameId, String category) {
        Properties properties = new Properties();
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("gameId", gameId + "");
        properties.setProperty("category", category + "");
        StatService.trackCustomKVEvent(mContext, "gameColumnItemClick", properties);

    }

    /**
     * Recorded under the event name "search", not "searchClick"; keyWord holds the raw query text.
     */
    public void searchClick(String keyWord, String type) {
        Properties properties = new Properties();
        properties.setProperty("keyWord", keyWord + "");
        properties.setProperty("type", type + "");
        StatService.trackCustomKVEvent(mContext, "search", properties);

    }

    /**
     * Same keys as multiPlatformNocopyrightOpenH5Page, including "from", but a separate event
     * name.
     */
    public void H5PlayerShow(String url, String gameName, String source, String commentator, String title, String from) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("from", from + "");
        StatService.trackCustomKVEvent(mContext, "H5PlayerShow", properties);

    }

    /**
     * Records what was offered for sharing; shareSuccess later carries only the platform, so the
     * two events can be joined only by platform and order.
     */
    public void shareClick(String title, String summary, String url, String platform) {
        Properties properties = new Properties();
        properties.setProperty("platform", platform + "");
        properties.setProperty("summary", summary + "");
        properties.setProperty("title", title + "");
        properties.setProperty("url", url + "");
        StatService.trackCustomKVEvent(mContext, "shareClick", properties);

    }

    /**
     * Success counterpart of shareClick, with a single platform key.
     */
    public void shareSuccess(String platform) {
        Properties properties = new Properties();
        properties.setProperty("platform", platform + "");
        StatService.trackCustomKVEvent(mContext, "shareSuccess", properties);

    }
    /**
     * Event name and key are both "loginType"; the method name login does not appear in the data
     * sent.
     */
    public void login(String loginType) {
        Properties properties = new Properties();
        properties.setProperty("loginType", loginType + "");
        StatService.trackCustomKVEvent(mContext, "loginType", properties);

    }

    /**
     * The record-video events below share game, sourcename and commentator keys; note "game" and
     * "sourcename" here versus "gameName" and "source" in the play events.
     */
    public void recordVideoClick(String game, String sourcename, String commentator) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        StatService.trackCustomKVEvent(mContext, "recordVideoClick", properties);

    }

    /**
     * Completion of recording, same three keys as recordVideoClick.
     */
    public void recordVideoSuccess(String game, String sourcename, String commentator) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        StatService.trackCustomKVEvent(mContext, "recordVideoSuccess", properties);

    }

    /**
     * Cancellation of recording, same three keys.
     */
    public void recordVideoCancel(String game, String sourcename, String commentator) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        StatService.trackCustomKVEvent(mContext, "recordVideoCancel", properties);

    }

    /**
     * Preview click on a recorded clip, same three keys.
     */
    public void recordVideoPreviewClick(String game, String sourcename, String commentator) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        StatService.trackCustomKVEvent(mContext, "recordVideoPreviewClick", properties);

    }

    /**
     * Adds platform to the three record-video keys to show where the clip was shared.
     */
    public void recordVideoShareClick(String game, String sourcename, String commentator, String platform) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("platform", platform + "");
        StatService.trackCustomKVEvent(mContext, "recordVideoShareClick", properties);

    }

    /**
     * Unlike most methods, newTitle is stored without the + "" conversion, so it must not be null:
     * Properties is a Hashtable and throws NullPointerException on a null value.
     */
    public void recordVideoTitleUpdate(String newTitle) {
        Properties properties = new Properties();
        properties.setProperty("newTitle", newTitle);
        StatService.trackCustomKVEvent(mContext, "recordVideoTitleUpdate", properties);

    }

    /**
     * The op key carries the follow or unfollow operation as the caller's string; from records
     * where the action started.
     */
    public void anchorFollow(String commentator, String jsid, String liveid, String op, String from) {
        Properties properties = new Properties();
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("jsid", jsid + "");
        properties.setProperty("liveid", liveid + "");
        properties.setProperty("op", op + "");
        properties.setProperty("from", from + "");
        StatService.trackCustomKVEvent(mContext, "anchorFollow", properties);

    }

    /**
     * Anchor detail view, keyed by jsid and liveid like anchorFollow, with game in place of op.
     */
    public void jsDetail(String commentator, String jsid, String liveid, String game, String from) {
        Properties properties = new Properties();
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("jsid", jsid + "");
        properties.setProperty("liveid", liveid + "");
        properties.setProperty("game", game + "");
        properties.setProperty("from", from + "");
        StatService.trackCustomKVEvent(mContext, "jsDetail", properties);

    }

    /**
     * Barrage button click, with the same three keys as the record-video events.
     */
    public void barrageBtnClick(String game, String sourcename, String commentator) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        StatService.trackCustomKVEvent(mContext, "barrageBtnClick", properties);

    }

    /**
     * Records that the open-or-download prompt was shown; openOrDownload says which of the two was
     * offered.
     */
    public void barrageOpenOrDownloadAppear(String game, String sourcename, String commentator, String openOrDownload) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("openOrDownload", openOrDownload + "");
        StatService.trackCustomKVEvent(mContext, "barrageOpenOrDownloadAppear", properties);

    }

    /**
     * Click on the prompt counted by barrageOpenOrDownloadAppear, with the same four keys, so
     * shown and clicked counts can be compared.
     */
    public void barrageOpenOrDownloadClick(String game, String sourcename, String commentator, String openOrDownload) {
        Properties properties = new Properties();
        properties.setProperty("game", game + "");
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("openOrDownload", openOrDownload + "");
        StatService.trackCustomKVEvent(mContext, "barrageOpenOrDownloadClick", properties);

    }

    /**
     * Records only the platform's sourcename.
     */
    public void platformListItemClick(String sourcename) {
        Properties properties = new Properties();
        properties.setProperty("sourcename", sourcename + "");
        StatService.trackCustomKVEvent(mContext, "platformListItemClick", properties);

    }

    /**
     * Same two keys as platformDetailOpenOrDownloadClick; the event name records whether the click
     * came from the list or the detail page.
     */
    public void platformListOpenOrDownloadClick(String sourcename, String openOrDownload) {
        Properties properties = new Properties();
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("openOrDownload", openOrDownload + "");
        StatService.trackCustomKVEvent(mContext, "platformListOpenOrDownloadClick", properties);

    }

    /**
     * Detail-page counterpart of platformListOpenOrDownloadClick.
     */
    public void platformDetailOpenOrDownloadClick(String sourcename, String openOrDownload) {
        Properties properties = new Properties();
        properties.setProperty("sourcename", sourcename + "");
        properties.setProperty("openOrDownload", openOrDownload + "");
        StatService.trackCustomKVEvent(mContext, "platformDetailOpenOrDownloadClick", properties);

    }

    /**
     * Item name is free text supplied by the caller.
     */
    public void mineTabItemClick(String itemName) {
        Properties properties = new Properties();
        properties.setProperty("itemName", itemName + "");
        StatService.trackCustomKVEvent(mContext, "mineTabItemClick", properties);

    }

    /**
     * Same anchor identifiers as jsDetail except "from".
     */
    public void platFlagForhim(String commentator, String jsid, String liveid, String game) {
        Properties properties = new Properties();
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("jsid", jsid + "");
        properties.setProperty("liveid", liveid + "");
        properties.setProperty("game", game + "");
        StatService.trackCustomKVEvent(mContext, "platFlagForhim", properties);

    }


    /**
     * Opens the recordVideoUploadTime timer keyed by commentator and title;
     * recordVideoUploadTimeEnd must be called with the same pair.
     */
    public void recordVideoUploadTimeBegin(String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomBeginKVEvent(mContext, "recordVideoUploadTime", properties);

    }
    /**
     * Closes recordVideoUploadTime with the same two keys as its begin call.
     */
    public void recordVideoUploadTimeEnd(String commentator, String title) {
        Properties properties = new Properties();
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        StatService.trackCustomEndKVEvent(mContext, "recordVideoUploadTime", properties);

    }

    /**
     * The three video-anchor and take-a-look events share name, excerpt and detail_url keys and
     * differ only by event name.
     */
    public void videoAnchorItemClick(String name, String excerpt, String detail_url) {
        Properties properties = new Properties();
        properties.setProperty("name", name + "");
        properties.setProperty("excerpt", excerpt + "");
        properties.setProperty("detail_url", detail_url + "");
        StatService.trackCustomKVEvent(mContext, "videoAnchorItemClick", properties);

    }

    /**
     * Click from the small-window view; compare with the detail-page event below.
     */
    public void takeALookVideoSmallWindowClick(String name, String excerpt, String detail_url) {
        Properties properties = new Properties();
        properties.setProperty("name", name + "");
        properties.setProperty("excerpt", excerpt + "");
        properties.setProperty("detail_url", detail_url + "");
        StatService.trackCustomKVEvent(mContext, "takeALookVideoSmallWindowClick", properties);

    }

    /**
     * Click from the detail page, same three keys as the small-window event.
     */
    public void takeALookVideoDetailPageClick(String name, String excerpt, String detail_url) {
        Properties properties = new Properties();
        properties.setProperty("name", name + "");
        properties.setProperty("excerpt", excerpt + "");
        properties.setProperty("detail_url", detail_url + "");
        StatService.trackCustomKVEvent(mContext, "takeALookVideoDetailPageClick", properties);

    }

    /**
     * The boolean is turned into text: true sends option="open", false sends option="close"; there
     * is no null case for a primitive.
     */
    public void h5autoFullScreenPlayTipOpenClose(boolean isOpen) {
        Properties properties = new Properties();
        properties.setProperty("option", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "h5autoFullScreenPlayTipOpenClose", properties);

    }

    /**
     * Same open/close mapping as above, recorded as a settings change rather than a tip action.
     */
    public void h5autoFullScreenPlaySettingOpenClose(boolean isOpen) {
        Properties properties = new Properties();
        properties.setProperty("option", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "h5autoFullScreenPlaySettingOpenClose", properties);

    }

    /**
     * Reports the current state rather than a change, using the same option key.
     */
    public void h5autoFullScreenPlayStatus(boolean isOpen) {
        Properties properties = new Properties();
        properties.setProperty("option", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "h5autoFullScreenPlayStatus", properties);

    }

    /**
     * Key set matches H5PlayerShow exactly, so both routes to an H5 page can be compared field by
     * field.
     */
    public void multiPlatformNocopyrightOpenH5Page(String url, String gameName, String source, String commentator, String title, String from) {
        Properties properties = new Properties();
        properties.setProperty("url", url + "");
        properties.setProperty("gameName", gameName + "");
        properties.setProperty("source", source + "");
        properties.setProperty("commentator", commentator + "");
        properties.setProperty("title", title + "");
        properties.setProperty("from", from + "");
        StatService.trackCustomKVEvent(mContext, "multiPlatformNocopyrightOpenH5Page", properties);

    }

    /**
     * Settings toggle for anchor notifications; true becomes "open", false becomes "close".
     */
    public void allowNotifyAnchorSettingOpenClose(boolean isOpen) {
        Properties properties = new Properties();
        properties.setProperty("option", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "allowNotifyAnchorSettingOpenClose", properties);

    }

    /**
     * Current-state counterpart of allowNotifyAnchorSettingOpenClose, with the same option key.
     */
    public void allowNotifyAnchorStatus(boolean isOpen) {
        Properties properties = new Properties();
        properties.setProperty("option", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "allowNotifyAnchorStatus", properties);

    }

    public void followGuideSkipBtnClick() {
        // An empty map is sent instead of going through trackEvent, which would pass null.
        Properties properties = new Properties();


        StatService.trackCustomKVEvent(mContext, "followGuideSkipBtnClick", properties);

    }

    public void followGuideStartExperienceClick() {
        // Empty property map, as in followGuideSkipBtnClick.
        Properties properties = new Properties();


        StatService.trackCustomKVEvent(mContext, "followGuideStartExperienceClick", properties);

    }

    public void downloadStorageChange(String path) {
        Properties properties = new Properties();
        // Like recordVideoTitleUpdate, path is stored directly, so a null path makes setProperty
        // throw NullPointerException before the event is sent.
        properties.setProperty("path", path);
        StatService.trackCustomKVEvent(mContext, "downloadStorageChange", properties);

    }

    public void mainArrowOperation(boolean isOpen) {
        Properties properties = new Properties();
        // Uses the key "operation" rather than "option", though the open/close mapping is the same
        // as in the h5 toggles.
        properties.setProperty("operation", isOpen ? "open" : "close");
        StatService.trackCustomKVEvent(mContext, "mainArrowOperation", properties);

    }

    public void mainCateClick(String cateName) {
        Properties properties = new Properties();
        // Single cateName key; a null category is sent as "null".
        properties.setProperty("cateName", cateName + "");
        StatService.trackCustomKVEvent(mContext, "mainCateClick", properties);

    }
    public void userLoginStatus(UserInfo info) {
        Properties properties = new Properties();
        // info must be non-null; its login_type is mapped to a label, for example 2 gives "QQ" and
        // 4 gives "TEL".
        int login_type = info.getLogin_type();
        // Only 1 to 4 are mapped; any other value, such as 0 or 5, leaves loginType unset and the
        // event is sent with an empty map.
        if (login_type == 1){
            properties.setProperty("loginType", "WEIXIN");
        }else if (login_type == 2){
            properties.setProperty("loginType", "QQ");
        }else if (login_type == 3){
            properties.setProperty("loginType", "WEIBO");
        }else if (login_type == 4){
            properties.setProperty("loginType", "TEL");
        }
        StatService.trackCustomKVEvent(mContext, "userLoginStatus", properties);

    }

    public void adClick(AD ad) {
        Properties properties = new Properties();
        // Each getter result is appended to "", so non-string fields such as a numeric id become
        // text and null fields become "null"; ad itself must be non-null.
        properties.setProperty("id", ad.getId() + "");
        properties.setProperty("type", ad.getType() + "");
        properties.setProperty("position", ad.getPosition() + "");
        properties.setProperty("url", ad.getUrl() + "");
        properties.setProperty("channel", ad.getChannel() + "");
        properties.setProperty("title", ad.getTitle() + "");
        // extraFields is optional: when it is null the firstPosition key is simply omitted rather
        // than sent as "null".
        AD.ExtraFieldsBean extraFields = ad.getExtraFields();
        if (extraFields != null) {
            properties.setProperty("firstPosition", extraFields.getFirstPosition() + "");
        }
        StatService.trackCustomKVEvent(mContext, "adClick", properties);

    }
    /**
     * Builds exactly the same map as adClick; only the event name gameClick separates game entries
     * from ads.
     */
    public void gameClick(AD ad) {
        Properties properties = new Properties();
        properties.setProperty("id", ad.getId() + "");
        properties.setProperty("type", ad.getType() + "");
        properties.setProperty("position", ad.getPosition() + "");
        properties.setProperty("url", ad.getUrl() + "");
        properties.setProperty("channel", ad.getChannel() + "");
        properties.setProperty("title", ad.getTitle() + "");
        // Same optional firstPosition handling as in adClick.
        AD.ExtraFieldsBean extraFields = ad.getExtraFields();
        if (extraFields != null) {
            properties.setProperty("firstPosition", extraFields.getFirstPosition() + "");
        }
        StatService.trackCustomKVEvent(mContext, "gameClick", properties);

    }

    public void mineEnterMoreGameClick() {
        // Sends an empty map, as the follow-guide events do.
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(mContext, "mineEnterMoreGameClick", properties);

    }

    /**
     * pushswitch records the new switch value as the caller's string; anchorName and liveid
     * identify whose notifications changed.
     */
    public void anchorPushSwitch(String anchorName, String liveid, String pushswitch) {
        Properties properties = new Properties();
        properties.setProperty("anchorName", anchorName + "");
        properties.setProperty("liveid", liveid + "");
        properties.setProperty("pushswitch", pushswitch + "");
        StatService.trackCustomKVEvent(mContext, "anchorPushSwitch", properties);

    }

}
