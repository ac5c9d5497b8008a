/*
 * Event wrapping a list of danmaku strings; toString serializes the whole event, list included, to
 * JSON with Gson.
 */
package com.fenrivio.zai.live.event;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class DanmakuArrived implements Serializable {
    public List<String> danmakuFromJs;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
    public DanmakuArrived(List<String> danmakuFromJs) {
        this.danmakuFromJs = danmakuFromJs;
    }
}
