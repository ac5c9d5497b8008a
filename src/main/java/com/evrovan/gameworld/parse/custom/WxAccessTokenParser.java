/*
 * Maps an access-token response string onto a WXAccessToken with Gson. It returns null for null or
 * empty input and for any Throwable thrown while mapping, which is printed and dropped.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.zai.live.feature.login.WXAccessToken;
import com.evrovan.gameworld.parse.JsonParser;

public class WxAccessTokenParser extends JsonParser<WXAccessToken> {

    public WxAccessTokenParser() {
        super(false);
    }

    @Override
    public WXAccessToken customParse(String responseStr) {
        WXAccessToken objItem = null;

        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                // Gson does not set fields that are absent from the JSON. A response with
                // unexpected keys can therefore still return a non-null WXAccessToken whose fields
                // are unset.
                objItem = gson.fromJson(responseStr,
                        new TypeToken<WXAccessToken>() {
                        }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return objItem;
    }

}
