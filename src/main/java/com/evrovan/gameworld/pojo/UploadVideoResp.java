/*
 * A read-only upload answer: a numeric status, the share page address and the list of thumbnails,
 * each a ThumbnailInfo.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a clip upload: status 200 on success, the page that shares the clip and the
 * thumbnails made of it.
 */
public class UploadVideoResp implements Serializable {

    /**
     * An int field, so it reads 0 rather than null when the answer lacks a status.
     */
    private int status;
    private String share_url;
    private List<ThumbnailInfo> thumbnails;

    public int getStatus() {
        return status;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<ThumbnailInfo> getThumbnails() {
        return thumbnails;
    }
}
