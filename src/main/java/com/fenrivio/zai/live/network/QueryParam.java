/*
 * Holds one query key and value and renders them as "key=value", with the value URL-encoded in
 * UTF-8.
 */
package com.fenrivio.zai.live.network;

import android.text.TextUtils;

import java.net.URLEncoder;

public class QueryParam {
    public String key;
    public String value;

    public QueryParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder param = new StringBuilder();
        try {
            // Only the value is encoded, so "a b&c" becomes "a+b%26c"; a null or empty value, or
            // an encoding failure, renders "key=".
            if (!TextUtils.isEmpty(value)) {
                param.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } else {
                param.append(key).append("=");
            }
        } catch (Exception e) {
            e.printStackTrace();
            param.append(key).append("=");
        }
        return param.toString();
    }
}
