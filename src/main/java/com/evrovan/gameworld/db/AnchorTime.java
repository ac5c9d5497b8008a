/*
 * A plain record of one recorded clip. Public fields hold the values and getters expose them.
 * Setters exist only for game_title, share_url and share_image_url; other fields are written
 * directly because they are public. Being Serializable lets a clip be passed whole through Java
 * serialization, and every field must stay serializable for that to keep working.
 */
package com.evrovan.gameworld.db;

import java.io.Serializable;

/**
 * One recorded clip ("anchor time"), a row of tb_anchor_time. AnchorTimeDao maps the fields to
 * the columns by name: every field except _id is stored as text.
 */
public class AnchorTime implements Serializable {

    /** Row id, given by the database. */
    public Integer _id;
    /** Id of the live or video the clip was recorded from. */
    public String id;
    public String video_path;
    public String image_cover;
    public String game_title;
    public String game_name;
    public String anchor;
    public String share_url;
    public String share_image_url;
    public String recode_time;
    public String url;
    public String rawcoverimage;
    public String sourceName;

    /** Selection in the list's edit mode; not stored. */
    @NotDBColumn
    public boolean isSelected;

    /**
     * The id is an Integer rather than an int, so a clip not yet stored has a null id instead of
     * 0.
     */
    public Integer get_id() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getRecode_time() {
        return recode_time;
    }

    public String getRawcoverimage() {
        return rawcoverimage;
    }

    public String getSourceName() {
        return sourceName;
    }
}
