/*
 * Maps a response string onto a WXPersonalInfo with Gson. Null or empty input gives null, and so
 * does a mapping failure that is an Exception.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.zai.live.feature.login.WXPersonalInfo;
import com.evrovan.gameworld.parse.JsonParser;

public class WXPersonalInfoParser extends JsonParser<WXPersonalInfo> {

    public WXPersonalInfoParser() {
        super(false);
    }

    @Override
    public WXPersonalInfo customParse(String responseStr) {
        WXPersonalInfo objItem = null;

        if (!TextUtils.isEmpty(responseStr)) {
            // Only Exception is caught here, so an Error raised during mapping propagates to the
            // caller. A JsonSyntaxException, by contrast, is printed and null is returned.
            try {
                Gson gson = new Gson();
                objItem = gson.fromJson(responseStr,
                        new TypeToken<WXPersonalInfo>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objItem;
    }
}
