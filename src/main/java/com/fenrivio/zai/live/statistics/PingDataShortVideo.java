/*
 * Write-only statistics record for a short-video event: setters fill the event id, the video's id,
 * title, author, source and URL, and the error text and type. The class has no getters, so these
 * private values can only be read through reflection or serialization.
 */
package com.fenrivio.zai.live.statistics;

public class PingDataShortVideo {

    private String eventid;
    private String id;
    private String title;
    private String author;
    private String sourcename;
    private String url;
    private String error;
    private String errortype;

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }
}
