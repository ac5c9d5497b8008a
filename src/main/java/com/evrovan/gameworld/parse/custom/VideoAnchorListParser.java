/*
 * Maps a response string onto a VideoAnchorListData with Gson. Null or empty input gives null, and
 * so does any Throwable raised while mapping, because it is caught and only its stack trace is
 * printed.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.VideoAnchorListData;

public class VideoAnchorListParser<O> extends JsonParser<VideoAnchorListData> {


    public VideoAnchorListParser() {
        super(false);
    }

    @Override
    public VideoAnchorListData customParse(String responseStr) {
        VideoAnchorListData objItem = null;

        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                // Gson fills fields whose names match the JSON keys and ignores keys that have no
                // matching field.
                objItem = gson.fromJson(responseStr,
                        new TypeToken<VideoAnchorListData>() {
                        }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return objItem;
    }

}
