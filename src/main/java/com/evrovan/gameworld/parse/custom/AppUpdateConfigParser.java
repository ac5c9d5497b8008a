/*
 * Maps a JSON response onto one UpdateConfig through customParse. The constructor's false makes
 * parse skip the base class's default Gson path.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.UpdateConfig;

public class AppUpdateConfigParser<T extends Object> extends
		JsonParser<UpdateConfig> {

	public AppUpdateConfigParser() {
		super(false);
	}

	@Override
	public UpdateConfig customParse(String response) {
		UpdateConfig updateConfig = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				// An empty or null response skips Gson, and any error is printed; both give null.
				updateConfig = new Gson().fromJson(response, new TypeToken<UpdateConfig>(){}.getType());
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return updateConfig;
	}

}
