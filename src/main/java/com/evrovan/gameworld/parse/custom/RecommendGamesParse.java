/*
 * Reads a JSON array into a list of GameInfo, with the TypeToken keeping the element type for
 * Gson.
 */
package com.evrovan.gameworld.parse.custom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.List;

public class RecommendGamesParse<O extends Object> extends JsonParser<List<GameInfo>> {

	public RecommendGamesParse(){
		super(false);
	}

	@Override
	public List<GameInfo> customParse(String response) {
		List<GameInfo> games = null;
		// Only a null response is skipped up front; other input goes to Gson, and any failure is
		// printed and returns null.
		if(response!=null) {
			try {
				games = new Gson().fromJson(response,
						new TypeToken<List<GameInfo>>() {
						}.getType());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return games;
	}

}
