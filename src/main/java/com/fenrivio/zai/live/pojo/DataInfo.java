/*
 * Generic response envelope with an int code, a payload of type T and a mes string, all read-only;
 * the caller chooses T, and an unset code reads as 0.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class DataInfo<T> implements Serializable {

    private int code;
    private T datas;
    private String mes;

    public int getCode() {
        return code;
    }

    public T getDatas() {
        return datas;
    }

    public String getMes() {
        return mes;
    }
}
