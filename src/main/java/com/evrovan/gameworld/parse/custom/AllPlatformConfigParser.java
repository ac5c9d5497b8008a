/*
 * Reads a JSON array of platform entries into a list of GamePlatform. Passing false to the base
 * sends parse to customParse.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GamePlatform;

import java.util.List;

public class AllPlatformConfigParser<T extends Object> extends
		JsonParser<List<GamePlatform>> {
	
	public AllPlatformConfigParser() {
		super(false);
	}

	@Override
	public List<GamePlatform> customParse(String response){

		List<GamePlatform> platforms = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				// The anonymous TypeToken keeps GamePlatform as the element type for Gson; an
				// empty or null response, or any parse error, gives null.
				platforms = new Gson().fromJson(response, new TypeToken<List<GamePlatform>>(){}.getType());
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return platforms;
	}

}
