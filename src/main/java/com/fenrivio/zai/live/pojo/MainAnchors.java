/*
 * Wraps an int tag with a list of DataItem entries; both are plain fields with no checks, so
 * zhubos is null until it is set.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.List;

public class MainAnchors implements Serializable {
    private int tag;
    private List<DataItem> zhubos;


    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public List<DataItem> getZhubos() {
        return zhubos;
    }

    public void setZhubos(List<DataItem> zhubos) {
        this.zhubos = zhubos;
    }
}
