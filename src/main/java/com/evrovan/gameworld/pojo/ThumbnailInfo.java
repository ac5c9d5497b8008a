/*
 * Holds only the thumbnail's address, read through getUrl.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

/**
 * One thumbnail the server made of an uploaded clip.
 */
public class ThumbnailInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
