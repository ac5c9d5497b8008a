/*
 * Category record with getters only; livenum is kept as text, so any numeric comparison or sorting
 * must parse it first, and every field stays null unless data fills it.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class Category implements Serializable {

    private String name;
    private String category;
    private String gameid;
    private String imgurl;
    private String livenum;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getGameid() {
        return gameid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLivenum() {
        return livenum;
    }
}
