/*
 * Carries a WeChat user's profile as plain strings behind read-only getters. sex is a String as
 * well, so a coded value arrives as text. No constructor or setter fills the fields, so each stays
 * null until something outside the class writes it.
 */
package com.fenrivio.zai.live.feature.login;

/**
 * 微信用户信息
 */

public class WXPersonalInfo {
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
