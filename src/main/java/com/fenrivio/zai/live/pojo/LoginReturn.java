/*
 * Read-only login result with a boolean rtn, an int code, msg and token strings, and a nested
 * HeaderInfo user; anything never set reads as false, 0 or null.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class LoginReturn implements Serializable {

    private boolean rtn;
    private int code;
    private String msg;
    private String token;
    private HeaderInfo user;

    public boolean isRtn() {
        return rtn;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public HeaderInfo getUser() {
        return user;
    }
}
