/*
 * Binds the response to a LoginReturn with Gson through customParse. An empty or null response
 * returns null, and a parse exception is dropped silently and also gives null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.LoginReturn;

public class LoginReturnParser extends JsonParser<LoginReturn> {

	public LoginReturnParser() {
		super(false);
	}

	@Override
	public LoginReturn customParse(String response) {
		LoginReturn lr = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				lr = new Gson().fromJson(response, new TypeToken<LoginReturn>(){}.getType());
			}catch(Exception e)
			{
			}
		}
		return lr;
	}

}
