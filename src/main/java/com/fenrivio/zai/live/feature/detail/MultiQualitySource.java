/*
 * Serializable holder for one playback choice: a SparseArray from integer line keys to lists of
 * endpoint strings, plus the supported quality labels, which playSource hands to the player.
 * toString renders it as JSON through Gson.
 */
package com.fenrivio.zai.live.feature.detail;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MultiQualitySource implements Serializable {

    /**
     * 源列表，线路+对应线路的接口列表
     */
    private SparseArray<LinkedList<String>> sources;

    public SparseArray<LinkedList<String>> getSources() {
        return sources;
    }

    public void setSources(SparseArray<LinkedList<String>> sources) {
        this.sources = sources;
    }

    /**
     * 支持的清晰度列表
     */
    private List<String> qualities;

    public List<String> getQualities() {
        return qualities;
    }

    public void setQualities(List<String> qualities) {
        this.qualities = qualities;
    }

    @Override
    public String toString() {
        // A new Gson is created on each call; with default settings, null fields are left out of
        // the JSON.
        return new Gson().toJson(this);
    }
}
