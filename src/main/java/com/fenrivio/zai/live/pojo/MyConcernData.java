/*
 * Groups three MyConcernDataItem pages under field names that match the JSON keys live, no_live
 * and rec_zhubo. Any of the three is left null when its key is absent from the parsed JSON.
 * toString writes the whole structure back out as JSON with Gson.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class MyConcernData implements Serializable {
    private MyConcernDataItem live;
    private MyConcernDataItem no_live;
    private MyConcernDataItem rec_zhubo;


    public MyConcernDataItem getLive() {
        return live;
    }

    public void setLive(MyConcernDataItem live) {
        this.live = live;
    }

    public MyConcernDataItem getNo_live() {
        return no_live;
    }

    public void setNo_live(MyConcernDataItem no_live) {
        this.no_live = no_live;
    }

    public MyConcernDataItem getRec_zhubo() {
        return rec_zhubo;
    }

    public void setRec_zhubo(MyConcernDataItem rec_zhubo) {
        this.rec_zhubo = rec_zhubo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
