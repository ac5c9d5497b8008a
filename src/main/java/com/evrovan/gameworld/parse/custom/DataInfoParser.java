/*
 * Maps a JSON response onto a DataInfo with Gson. An empty or null response returns null, and any
 * failure during parsing is printed and also yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.DataInfo;

public class DataInfoParser extends JsonParser<DataInfo> {
	
	public DataInfoParser() {
		super(false);
	}

	@Override
	public DataInfo customParse(String response){

		DataInfo dataInfo = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				dataInfo = new Gson().fromJson(response, DataInfo.class);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return dataInfo;
	}

}
