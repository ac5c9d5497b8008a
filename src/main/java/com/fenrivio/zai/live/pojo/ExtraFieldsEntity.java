/*
 * Serializable holder for the extra attributes of an entry, nested under DataItem's extraFields;
 * every value is kept as given, and toString renders the object as JSON through Gson.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Must remain Serializable because DataItem holds it in a non-transient field and is itself
 * Serializable.
 */
public class ExtraFieldsEntity implements Serializable {
    private String crackerid;
    private String roomid;
    private String itemType;
    private String html5_url;
    /**
     * uuidConcern is the only int field; when Gson parses JSON without this key it stays 0.
     */
    private int uuidConcern;
    /**
     * usehtml5, html5_allowpopup and html5_autoplay are strings, not booleans; no conversion
     * happens here, so callers decide how to read their text.
     */
    private String usehtml5;
    private String html5_allowpopup;
    private String html5_autoplay;

    /**
     * invalid, living and nocopyright are likewise plain strings, null when unset.
     */
    private String invalid;
    /**
     * Field names double as JSON keys in Gson output, so renaming one changes its key.
     */
    private String jsid;
    private String jstype;
    private String living;
    /**
     * url and html5_url are stored independently; nothing here picks one over the other.
     */
    private String url;
    private String jsdesc;
    private String anchorid;

    private String nocopyright;

    public String getCrackerid() {
        return crackerid;
    }

    public void setCrackerid(String crackerid) {
        this.crackerid = crackerid;
    }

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

    /**
     * Creates a new Gson on each call; null fields are omitted from the JSON, while uuidConcern
     * always appears.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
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
