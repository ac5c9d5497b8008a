/*
 * Serializable name-and-thumbnail pair where only the name is set by the constructor; no code in
 * this class sets thumbnail, so it reads null unless deserialization fills it.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class GameIndexData implements Serializable {

    private String name;
    private String thumbnail;

    public GameIndexData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
