/*
 * Serializes itself with Gson in toString, inherited fields included, so the whole release can be
 * passed around as one string.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

/**
 * The newest release under the older generation's name (fields of the current generation).
 * toString gives the JSON the upgrade dialog reads back.
 */
public class UpgradeInfo extends com.fenrivio.zai.live.pojo.UpgradeInfo {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
