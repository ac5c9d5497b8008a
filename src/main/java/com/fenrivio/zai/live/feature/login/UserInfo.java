/*
 * Mutable record of the logged-in user that covers several login providers in one flat set of
 * fields, so most fields stay null for any single login. toString turns the whole object into JSON
 * with a new Gson on each call. Fields that have setters but no getters, such as scope, unionid
 * and city, still reach that JSON because Gson reads fields, not getters.
 */
package com.fenrivio.zai.live.feature.login;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录用户的信息，以JSON形式保存在SP的sp_user_info中
 */

public class UserInfo implements Serializable {
    /**
     * A plain int, so an unset login type reads as 0.
     */
    private int login_type;
    private String openid;
    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String scope;
    private String unionid;
    private String pay_token;
    private String pf;
    private String pfkey;
    private int ret;
    private String msg;
    private String nickname;
    private String headimgurl;
    /**
     * gender and sex are separate fields with their own accessors; setting one does not change the
     * other.
     */
    private String gender;
    private String sex;
    private String city;
    private String country;
    private String province;
    private String phone_number;

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default but always writes the ints. For example, with
        // only login_type 1 and nickname "a" set, the output holds login_type 1, ret 0 and
        // nickname "a" and nothing else.
        return new Gson().toJson(this);
    }
}
