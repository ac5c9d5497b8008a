/*
 * Holds the fields of one statistics request and converts them to name/value pairs by reflection.
 * Each field's own name becomes the parameter key, and only non-empty values are emitted, so a
 * field left null is simply absent from the request. Both constructors stamp a fixed app version
 * and the device id as uid. Callers then fill fields through the setters or setGameInfo before
 * calling toParams.
 */
package com.evrovan.gameworld.statistics;

import android.text.TextUtils;

import com.evrovan.gameworld.network.NameValue;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PingData {
    /**
     * Every field must stay a String, because toParams casts each declared field's value to
     * String. Each field name is also sent as the parameter key, so renaming a field changes the
     * key in the request.
     */
    private String app_version;
    private String pagetype;
    private String playwindow;
    private String refertype;

    private String duration;
    private String error;
    private String errortype;
    private String showtype;
    private String liveid;
    private String liveurl;
    private String videoid;
    private String videourl;
    private String jsid;
    private String game;
    private String channel_enum;
    private String feature_enum;
    private String rid;
    private String ruid;

    private String query;
    private String title;
    private String uid;
    private String pageno;

    /**
     * Fills the common fields in one call; errortype, showtype, playwindow, pageno and the enum
     * and rid fields stay null. app_version and uid are set the same way as in the no-argument
     * constructor.
     */
    public PingData(String pagetype, String duration, String refertype, String error, String liveid, String liveurl,
                    String jsid, String videoid, String videourl, String game, String query, String title) {
        this.pagetype = pagetype;
        this.duration = duration;
        this.refertype = refertype;
        this.error = error;
        this.liveid = liveid;
        this.liveurl = liveurl;
        this.videoid = videoid;
        this.jsid = jsid;
        this.videourl = videourl;
        this.game = game;
        this.query = query;
        this.title = title;
        this.app_version = "3.8.1";
        // uid is read once at construction, so later changes to the device id are not reflected in
        // this object.
        this.uid = AppUtils.getDeviceId();
    }

    public PingData() {
        this.app_version = "3.8.1";
        this.uid = AppUtils.getDeviceId();

    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRefertype() {
        return refertype;
    }

    public void setRefertype(String refertype) {
        this.refertype = refertype;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getJsid() {
        return jsid;
    }

    public void setJsid(String jsid) {
        this.jsid = jsid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getErrortype() {
        return errortype;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getChannel_enum() {
        return channel_enum;
    }

    public void setChannel_enum(String channel_enum) {
        this.channel_enum = channel_enum;
    }

    public String getFeature_enum() {
        return feature_enum;
    }

    public void setFeature_enum(String feature_enum) {
        this.feature_enum = feature_enum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public String getPlaywindow() {
        return playwindow;
    }

    public void setPlaywindow(String playwindow) {
        this.playwindow = playwindow;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    /**
     * Walks getDeclaredFields, whose order the JVM does not guarantee, so parameter order in the
     * URL is not fixed. Each field is made accessible so its private value can be read, and is
     * then given back its previous accessibility.
     */
    public List<NameValue> toParams() {
        final List<NameValue> result = new ArrayList<NameValue>();
        Field[] fileds = this.getClass().getDeclaredFields();
        for (int i = 0; i < fileds.length; i++) {
            try {
                boolean isSetToAccessible = fileds[i].isAccessible();
                fileds[i].setAccessible(true);
                String name = fileds[i].getName();
                // A non-String field would throw ClassCastException here; the catch prints it and
                // moves on, so that field is left out of the result.
                String value = (String) fileds[i].get(this);
                // TextUtils.isEmpty treats null and "" alike, so both unset fields and empty
                // strings are dropped.
                if (!TextUtils.isEmpty(value))
                    result.add(new NameValue(name, value));
                fileds[i].setAccessible(isSetToAccessible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null gameInfo leaves everything unchanged. For infotype "live" it sets liveid and liveurl;
     * for "video" it sets jsid, videoid and videourl; any other infotype sets neither group. game,
     * title and both enums are then overwritten from gameInfo in every non-null case, even with
     * null, which clears values set earlier.
     */
    public void setGameInfo(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        if ("live".equals(gameInfo.getInfotype())) {
            setLiveid(gameInfo.getId());
            setLiveurl(gameInfo.getUrl());
        } else if ("video".equals(gameInfo.getInfotype())) {
            setJsid(gameInfo.getJsid());
            setVideoid(gameInfo.getId());
            setVideourl(gameInfo.getUrl());
        }
        setGame(gameInfo.getName());
        setTitle(gameInfo.getTitle());
        setChannel_enum(gameInfo.getChannel_enum());
        setFeature_enum(gameInfo.getFeature_enum());
    }
}
