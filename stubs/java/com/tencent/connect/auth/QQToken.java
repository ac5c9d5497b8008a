// Stand-in for the QQ Connect SDK (com.tencent.connect): the session token.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            // The expiry is kept in epoch seconds as now plus expiresIn, e.g. "7776000" adds
            // ninety days. A null or non-numeric expiresIn makes Long.parseLong throw
            // NumberFormatException, which sets the expiry to 0.
            expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            expireTimeInSecond = 0;
        }
    }
}
