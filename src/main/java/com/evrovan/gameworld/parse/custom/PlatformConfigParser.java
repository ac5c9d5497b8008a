/*
 * Binds a response holding a single platform object to a GamePlatform, unlike the list form
 * handled by AllPlatformConfigParser. An empty or null response, or any printed error, gives null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GamePlatform;

public class PlatformConfigParser<T extends Object> extends
		JsonParser<GamePlatform> {

	public PlatformConfigParser() {
		super(false);
	}

	@Override
	public GamePlatform customParse(String response){

		GamePlatform gamePlatform = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				gamePlatform = new Gson().fromJson(response, GamePlatform.class);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return gamePlatform;
	}

}
