/*
 * Holds one video entry. Only the two stream URL fields have setters and there is no constructor
 * with arguments, so every other field can be filled only by reflective parsing such as Gson,
 * which toString also uses. Identity is the id alone, in both equals and hashCode.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Objects;

public class MovieInfo implements Serializable {
    /**
     * An int, so an absent key leaves it 0, unlike the String counters in GameInfo; viewtimes
     * follows the same rule.
     */
    private int likenum;
    private String duration;
    private int viewtimes;
    private String coverimage;
    private String url;
    private String sourcename;
    private String author;
    private String createtime;
    private String pgcauthorimage;
    private String authorimage;
    /**
     * Separate from streamurl below; each has its own getter and setter, and the two are never
     * synced.
     */
    private String stream_url;
    private String title;
    /**
     * Typed Object, so Gson stores whatever the JSON holds: a Double for a number, a String, or a
     * map for an object. Callers must check the type before using it.
     */
    private Object score;
    private String id;
    private String pgcauthor;
    private String html5_url;
    private String streamurl;
    private String pgccontent;


    public String getDuration() {
        return duration;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPgcauthor() {
        return pgcauthor;
    }

    public String getPgcauthorimage() {
        return pgcauthorimage;
    }

    public String getPgccontent() {
        return pgccontent;
    }

    public String getHtml5_url() {
        return html5_url;
    }

    public int getLikenum() {
        return likenum;
    }

    public int getViewtimes() {
        return viewtimes;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorimage() {
        return authorimage;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public Object getScore() {
        return score;
    }

    public String getId() {
        return id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public void setStreamurl(String streamurl) {
        this.streamurl = streamurl;
    }

    /**
     * Compares only id through Objects.equals, so two entries with null ids are equal and every
     * other difference is ignored. The exact-class check keeps subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MovieInfo movieInfo = (MovieInfo) o;
        return Objects.equals(id, movieInfo.id);
    }

    /**
     * Objects.hash(id) hashes a one-element array, giving 31 + id.hashCode(), or 31 for a null id,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {

        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
