/*
 * Generic page wrapper: data_list holds the page's items of type T, and has_next, status, pageNo
 * and pageSize are all strings, so code that tests for a next page or steps the page number must
 * parse or compare them as text.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class PageItem<T> implements Serializable {

    private T data_list;
    private String has_next;
    private String status;
    private String pageNo;
    private String pageSize;

    public T getData_list() {
        return data_list;
    }

    public void setData_list(T data_list) {
        this.data_list = data_list;
    }

    public String getHas_next() {
        return has_next;
    }

    public void setHas_next(String has_next) {
        this.has_next = has_next;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * pageSize and status have setters but no getters in this class.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
