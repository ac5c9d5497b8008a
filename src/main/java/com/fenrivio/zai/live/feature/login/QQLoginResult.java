/*
 * Read-only holder for the fields of a successful QQ login response. It has no setters, so values
 * come from whatever writes the fields directly; until then ret stays 0 and the strings stay null.
 */
package com.fenrivio.zai.live.feature.login;

/**
 * QQ登录成功后返回的结果
 */

public class QQLoginResult {
    private int ret;
    private String msg;
    private String openid;
    private String access_token;
    private String expires_in;
    private String pay_token;
    private String pf;
    private String pfkey;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getPf() {
        return pf;
    }

    public String getPfkey() {
        return pfkey;
    }
}
