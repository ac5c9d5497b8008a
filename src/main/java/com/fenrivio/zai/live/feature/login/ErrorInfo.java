/*
 * Turns an error response body into three string fields. For valid JSON, missing keys become empty
 * strings through optString; text that is not JSON is kept whole in error and leaves the other two
 * fields null.
 */
package com.fenrivio.zai.live.feature.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口返回的错误信息
 */

public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String jsonString) {
        ErrorInfo errorInfo = new ErrorInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            errorInfo.error = jsonObject.optString("error");
            errorInfo.error_code = jsonObject.optString("error_code");
            errorInfo.request = jsonObject.optString("request");
        } catch (JSONException e) {
            errorInfo.error = jsonString;
        }
        return errorInfo;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
