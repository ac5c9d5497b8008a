/*
 * Maps the response onto a MainGameList with Gson through customParse. An empty or null response
 * returns null, and any error is printed and yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.MainGameList;

public class MainGameListParser extends JsonParser<MainGameList> {

	public MainGameListParser() {
		super(false);
	}

	@Override
	public MainGameList customParse(String response){

		MainGameList gameList = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				gameList = new Gson().fromJson(response, MainGameList.class);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return gameList;
	}

}
