/*
 * Adds the on/off flag; its JSON key "switch" is a Java keyword, so Gson maps it to switchX
 * through SerializedName.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A promoted app under the older generation's name (fields of the current generation), with the
 * "switch" that turns the promotion on ("1") or off.
 */
public class PromoteAD extends com.fenrivio.zai.live.pojo.PromoteAD {

    @SerializedName("switch")
    private String switchX;

    public String getSwitchX() {
        return switchX;
    }
}
