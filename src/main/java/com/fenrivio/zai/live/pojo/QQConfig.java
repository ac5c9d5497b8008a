/*
 * Read-only config whose show flag defaults to false; the qq and desc strings stay null unless
 * data sets them.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class QQConfig implements Serializable {

    private boolean show;
    private String qq;
    private String desc;

    public boolean isShow() {
        return show;
    }

    public String getQq() {
        return qq;
    }

    public String getDesc() {
        return desc;
    }
}
