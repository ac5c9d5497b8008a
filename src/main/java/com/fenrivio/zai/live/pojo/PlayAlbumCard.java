/*
 * A card inside a PlayAlbum that holds its playback links (url, streamurl, html5_url), film and
 * album ids, and display text. Most values are read-only; albumid and albumtype can be set after
 * creation, and reminded and desUnfold hold state that changes while the card is in use.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class PlayAlbumCard implements Serializable {

    private int index;
    private String title;
    private String intro;
    private String coverimage;
    private String style;
    private String duration;
    private String url;
    private String streamurl;
    private String html5_url;
    private String filmid;
    private String albumid;
    private String albumtype;
    private String btnname;
    private String reminded;
    private boolean desUnfold;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public String getStyle() {
        return style;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public String getHtml5_url() {
        return html5_url;
    }

    public String getFilmid() {
        return filmid;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public String getBtnname() {
        return btnname;
    }

    /**
     * reminded is stored as a string and counts as true only when it is exactly "1"; null, "0",
     * "true" and any other value give false.
     */
    public boolean isReminded() {
        return "1".equals(reminded);
    }

    /**
     * Takes the raw string, so to make isReminded return true a caller must pass "1", not "true".
     */
    public void setReminded(String reminded) {
        this.reminded = reminded;
    }

    public boolean isDesUnfold() {
        return desUnfold;
    }

    public void setDesUnfold(boolean desUnfold) {
        this.desUnfold = desUnfold;
    }
}
