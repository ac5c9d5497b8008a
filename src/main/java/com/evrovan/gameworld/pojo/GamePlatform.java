/*
 * Adds read-only name and source id fields, with getters, to the current generation's platform
 * class; both are null until filled.
 */
package com.evrovan.gameworld.pojo;

/**
 * A source platform (live site) and its Android client under the older generation's name, with
 * the platform's name and source id that the older screens page its rooms by.
 */
public class GamePlatform extends com.fenrivio.zai.live.pojo.GamePlatform {

    private String name;
    private String sourcename_enum;

    public String getName() {
        return name;
    }

    public String getSourcename_enum() {
        return sourcename_enum;
    }
}
