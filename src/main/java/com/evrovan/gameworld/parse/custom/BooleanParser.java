/*
 * Reads the boolean field rtn from a JSON object response. An empty or null response, text that is
 * not an object, or a missing or unreadable rtn returns null, with no logging.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.evrovan.gameworld.parse.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanParser extends JsonParser<Boolean> {

	public BooleanParser() {
		super(false);
	}

	@Override
	public Boolean customParse(String response) {
		Boolean bool = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject object = new JSONObject(response);
				bool = object.getBoolean("rtn");
			} catch (JSONException e) {
			}
		}
		return bool;
	}

}
