/*
 * Interest tag whose checked state is an int rather than a boolean; tag and ename are read-only,
 * and checked is the only value callers can change.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class InterestTag implements Serializable {

    private String tag;
    private String ename;
    private int checked;

    public String getTag() {
        return tag;
    }

    public String getEname() {
        return ename;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
