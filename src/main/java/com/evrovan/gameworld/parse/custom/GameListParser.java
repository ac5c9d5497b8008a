/*
 * Maps the response straight to a GameList with Gson, with no empty check or catch, so malformed
 * JSON throws out of parse.
 */
package com.evrovan.gameworld.parse.custom;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.GameList;

public class GameListParser<O extends Object> extends JsonParser<GameList> {

	public GameListParser(){
		super(false);
	}

	@Override
	public GameList customParse(String response) {
		return new Gson().fromJson(response, GameList.class);
	}

}
