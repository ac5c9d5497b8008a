/*
 * Turns the JSON text of a Weibo users/show.json response into a WeiBoUser holding screen name,
 * gender and large avatar. parse returns null for null or empty input and for text that does not
 * parse.
 */
package com.fenrivio.zai.live.feature.login;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息，由users/show.json的返回解析
 */

public class WeiBoUser {
    public String screen_name;
    public String gender;
    public String avatar_large;

    public static WeiBoUser parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            WeiBoUser user = new WeiBoUser();
            // optString with an empty default means a key missing from the response gives ""
            // rather than null.
            user.screen_name = jsonObject.optString("screen_name", "");
            user.gender = jsonObject.optString("gender", "");
            user.avatar_large = jsonObject.optString("avatar_large", "");
            return user;
        } catch (JSONException e) {
            // The error is only printed, so the caller gets the same null it gets for empty input.
            e.printStackTrace();
        }
        return null;
    }
}
