package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class PageItem<T> implements Serializable {

    private T data_list;
    private String has_next;

    public T getData_list() {
        return data_list;
    }

    public String getHas_next() {
        return has_next;
    }
}
