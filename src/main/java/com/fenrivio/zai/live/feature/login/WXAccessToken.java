/*
 * Holds the fields of the token WeChat returns when a code is exchanged, and exposes them only
 * through getters. Field names keep the snake_case keys of the response. expires_in is kept as a
 * String, not a number.
 */
package com.fenrivio.zai.live.feature.login;

/**
 * 微信用code换取的token
 */

public class WXAccessToken {
    /**
     * No constructor or setter assigns these fields, so they stay null unless code outside the
     * class fills them.
     */
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
