/*
 * Event carrying an opened flag and an optional reason that the one-argument constructor leaves
 * null. reason is public yet also has a getter and setter, and toString renders JSON through Gson.
 */
package com.fenrivio.zai.live.event;

import com.google.gson.Gson;

import java.io.Serializable;

public class DanmakuOpened implements Serializable {
    public boolean isOpened;
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String reason;
    public DanmakuOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }
    public DanmakuOpened(boolean isOpened,String reason) {
        this.isOpened = isOpened;
        this.reason=reason;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
