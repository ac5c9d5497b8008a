/*
 * Serializable pair of strings, qd and defaulttab, with plain accessors; toString writes both as
 * JSON through a new Gson, omitting either one that is null.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class DefaultTabCfg implements Serializable{
    private String qd;//渠道id

    private String defaulttab;

    public String getQd() {
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public String getDefaulttab() {
        return defaulttab;
    }

    public void setDefaulttab(String defaulttab) {
        this.defaulttab = defaulttab;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
