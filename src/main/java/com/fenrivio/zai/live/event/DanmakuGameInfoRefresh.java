/*
 * Event carrying a new GameInfo and an optional reason string. The one-argument constructor leaves
 * reason null, and toString serializes the event with its nested GameInfo to JSON through Gson.
 */
package com.fenrivio.zai.live.event;

import com.google.gson.Gson;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.io.Serializable;

public class DanmakuGameInfoRefresh implements Serializable {

    public GameInfo newGameInfo;
    public String getReason() {
        return reason;
    }

    public DanmakuGameInfoRefresh(GameInfo newGameInfo, String reason) {
        this.newGameInfo = newGameInfo;
        this.reason = reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String reason;
    /**
     * Without a reason, reason stays null until setReason is called.
     */
    public DanmakuGameInfoRefresh(GameInfo newGameInfo) {
        this.newGameInfo = newGameInfo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
