/*
 * Maps a response string onto a single Video with Gson. It returns null when the input is null or
 * empty, or when mapping throws anything, because every Throwable is caught and only printed.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.Video;

public class VideoParser<O> extends JsonParser<Video> {


    public VideoParser() {
        super(false);
    }

    @Override
    public Video customParse(String responseStr) {
        Video objItem = null;

        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                // The JSON literal null also comes back from Gson as null, so callers cannot tell
                // it apart from a failure by the return value alone.
                objItem = gson.fromJson(responseStr,
                        new TypeToken<Video>() {
                        }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return objItem;
    }

}
