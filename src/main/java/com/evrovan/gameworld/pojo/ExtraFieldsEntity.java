/*
 * Serializable bag of extra attributes nested in DataItem: all are strings except uuidConcern, and
 * each is read and written through plain accessors with no parsing or checks. toString renders the
 * object as JSON through a new Gson, leaving out null strings.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class ExtraFieldsEntity implements Serializable {
    /**
     * 直播额外标签
     */
    private String roomid;//房间id
    private String html5_allowpopup;
    private String crackerid;
    private String html5_url;
    private String html5_autoplay;
    /**
     * Flag-like fields such as usehtml5, html5_autoplay and html5_allowpopup are kept as text, so
     * testing them means comparing strings, not reading a boolean.
     */
    private String usehtml5;

    private String jsdesc;
    private String invalid;
    private String jsid;
    private String jstype;
    /**
     * A string as well, so any live check is done by the caller through string comparison.
     */
    private String living;//是否正在直播
    private String url;
    private String nocopyright;
    /**
     * roomid, anchorid and crackerid are separate string ids; nothing here links or validates
     * them.
     */
    private String anchorid;
    private String itemType;
    /**
     * The only int field; it reads 0 until set and always appears in the toString JSON, unlike
     * null strings.
     */
    private int uuidConcern;

    public String getHtml5_allowpopup() {
        return html5_allowpopup;
    }

    public void setHtml5_allowpopup(String html5_allowpopup) {
        this.html5_allowpopup = html5_allowpopup;
    }

    public void setJsdesc(String jsdesc) {
        this.jsdesc = jsdesc;
    }


    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setJsid(String jsid) {
        this.jsid = jsid;
    }

    public void setJstype(String jstype) {
        this.jstype = jstype;
    }

    public void setLiving(String living) {
        this.living = living;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getJsdesc() {
        return jsdesc;
    }


    public String getInvalid() {
        return invalid;
    }

    public String getJsid() {
        return jsid;
    }

    public String getJstype() {
        return jstype;
    }

    public String getLiving() {
        return living;
    }


    public String getUrl() {
        return url;
    }

    public String getNocopyright() {
        return nocopyright;
    }

    public void setNocopyright(String nocopyright) {
        this.nocopyright = nocopyright;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCrackerid() {
        return crackerid;
    }

    public void setCrackerid(String crackerid) {
        this.crackerid = crackerid;
    }

    public String getHtml5_url() {
        return html5_url;
    }

    public void setHtml5_url(String html5_url) {
        this.html5_url = html5_url;
    }

    public int getUuidConcern() {
        return uuidConcern;
    }

    public void setUuidConcern(int uuidConcern) {
        this.uuidConcern = uuidConcern;
    }

    @Override
    public String toString() {
        // A new Gson is built on every call; the output holds each non-null string field plus
        // uuidConcern.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getUsehtml5() {
        return usehtml5;
    }

    public void setUsehtml5(String usehtml5) {
        this.usehtml5 = usehtml5;
    }

    public String getHtml5_autoplay() {
        return html5_autoplay;
    }

    public void setHtml5_autoplay(String html5_autoplay) {
        this.html5_autoplay = html5_autoplay;
    }
}
