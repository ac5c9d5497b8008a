/*
 * Deserializes a response string with Gson into an AbsDataInfo that wraps a list of
 * SourceConfigItem. Null or empty input gives null, and so does any failure while parsing, because
 * the catch takes every Throwable and only prints it.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.AbsDataInfo;
import com.evrovan.gameworld.pojo.SourceConfigItem;

import java.util.List;

public class SourceConfigParser extends JsonParser<AbsDataInfo<List<SourceConfigItem>>> {


    public SourceConfigParser() {
        super(false);
    }

    @Override
    public AbsDataInfo<List<SourceConfigItem>> customParse(String responseStr) {
        AbsDataInfo<List<SourceConfigItem>> configs = null;

        if (!TextUtils.isEmpty(responseStr)) {
            try {
                Gson gson = new Gson();
                // The TypeToken subclass keeps both generic levels, so Gson builds
                // SourceConfigItem objects inside the list instead of untyped maps.
                configs = gson.fromJson(responseStr,
                        new TypeToken<AbsDataInfo<List<SourceConfigItem>>>() {
                        }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return configs;
    }

}
