/*
 * Wraps a single ret string that has no setter and is null until filled.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class Ret implements Serializable {

    private String ret;

    public String getRet() {
        return ret;
    }
}
