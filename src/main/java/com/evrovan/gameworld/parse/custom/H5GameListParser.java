/*
 * Maps the response straight to an H5GameList with Gson, with no empty check or catch, so
 * malformed JSON throws out of parse.
 */
package com.evrovan.gameworld.parse.custom;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.H5GameList;

public class H5GameListParser<O extends Object> extends JsonParser<H5GameList> {

	public H5GameListParser(){
		super(false);
	}

	@Override
	public H5GameList customParse(String response) {
		return new Gson().fromJson(response, H5GameList.class);
	}

}
