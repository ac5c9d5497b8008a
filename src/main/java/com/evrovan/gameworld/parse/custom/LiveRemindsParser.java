/*
 * Binds the response to a LiveReminds object with Gson through customParse. An empty or null
 * response, or any error, which is printed, gives null instead of an object.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.LiveReminds;

public class LiveRemindsParser<T extends Object> extends
		JsonParser<LiveReminds> {

	public LiveRemindsParser() {
		super(false);
	}

	@Override
	public LiveReminds customParse(String response) {
		LiveReminds liveReminds = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				liveReminds = new Gson().fromJson(response, new TypeToken<LiveReminds>(){}.getType());
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return liveReminds;
	}

}
