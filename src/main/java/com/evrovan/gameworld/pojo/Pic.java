/*
 * Keeps the small image address and size as strings, all null until set; width and height can be
 * set but have no getters here.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

/**
 * A picture of a video-anchor post: the small image's address and its size.
 */
public class Pic implements Serializable {

    private String small_url;
    private String width;
    private String height;

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
