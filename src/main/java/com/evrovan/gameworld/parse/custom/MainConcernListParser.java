/*
 * Maps the response onto a MainConcernList with Gson through customParse, which the constructor's
 * false selects. An empty or null response, or any error, which is printed, yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.MainConcernList;

public class MainConcernListParser extends JsonParser<MainConcernList> {

	public MainConcernListParser() {
		super(false);
	}

	@Override
	public MainConcernList customParse(String response) {

		MainConcernList concernList = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				concernList = new Gson().fromJson(response, new TypeToken<MainConcernList>(){}.getType());
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return concernList;
	}

}
