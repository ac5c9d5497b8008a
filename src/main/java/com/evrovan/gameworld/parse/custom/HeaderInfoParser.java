/*
 * Binds the response to a HeaderInfo with Gson through customParse. An empty or null response
 * returns null, and a parse exception is dropped without logging and also gives null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.HeaderInfo;

public class HeaderInfoParser extends JsonParser<HeaderInfo> {

	public HeaderInfoParser() {
		super(false);
	}

	@Override
	public HeaderInfo customParse(String response) {
		HeaderInfo info = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				info = new Gson().fromJson(response, new TypeToken<HeaderInfo>(){}.getType());
			}catch(Exception e)
			{
			}
		}
		return info;
	}

}
