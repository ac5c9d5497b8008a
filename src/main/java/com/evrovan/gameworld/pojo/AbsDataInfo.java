/*
 * A read-only envelope: there are no setters, T is the payload type of each call, and mes has no
 * getter here.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

/**
 * The common answer shape of the API: a status code (10000 is success), the payload under
 * "datas" and a message under "mes".
 */
public class AbsDataInfo<T> implements Serializable {

    protected int code;

    protected T datas;

    protected String mes;

    public int getCode() {
        return code;
    }

    public T getDatas() {
        return datas;
    }
}
