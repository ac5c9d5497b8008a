/*
 * Read-only holder for three profile fields, each null until something fills the private fields
 * directly.
 */
package com.fenrivio.zai.live.feature.login;

/**
 * QQ用户信息
 */

public class QQPersonalInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
