/*
 * Holds one page of GameInfo results with its paging data, all kept as the strings received, so
 * the caller must parse or compare pageNo, pageSize and has_next as text. data_list is null when
 * its key is absent. toString re-serializes with Gson, which recurses into each GameInfo's fields.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MyConcernDataItem implements Serializable {
    private String status;
    private String pageNo;
    private String pageSize;
    /**
     * A String, not a boolean, so callers compare its text; a missing key leaves it null rather
     * than false.
     */
    private String has_next;
    private List<GameInfo> data_list;


    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setHas_next(String has_next) {
        this.has_next = has_next;
    }

    public void setData_list(List<GameInfo> data_list) {
        this.data_list = data_list;
    }

    public String getStatus() {
        return status;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getHas_next() {
        return has_next;
    }

    public List<GameInfo> getData_list() {
        return data_list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
