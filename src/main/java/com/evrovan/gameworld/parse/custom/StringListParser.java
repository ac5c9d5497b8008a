/*
 * Reads a JSON array of strings with Gson into a List<String> and returns null for null or empty
 * input.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;

import java.util.List;

public class StringListParser extends JsonParser<List<String>> {


    public StringListParser() {
        super(false);
    }

    @Override
    public List<String> customParse(String responseStr) {
        List<String> stringItems = null;

        if (!TextUtils.isEmpty(responseStr)) {
            // There is no try block here, so malformed text makes Gson throw JsonSyntaxException
            // out of customParse to the caller instead of returning null.
            Gson gson = new Gson();
            stringItems = gson.fromJson(responseStr,
                    new TypeToken<List<String>>() {
                    }.getType());
        }

        return stringItems;
    }

}
