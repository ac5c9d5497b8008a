/*
 * Parses JSON into FollowGuideData with Gson; null, empty or unparsable input yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.FollowGuideData;

/**
 * 关注页推荐
 * 
 */
public class FollowGuideParser extends JsonParser<FollowGuideData> {

	public FollowGuideParser() {
		super(false);
	}

	@Override
	public FollowGuideData customParse(String data) {
		FollowGuideData followData = null;

		if (!TextUtils.isEmpty(data)) {
			try {
				Gson gson = new Gson();
				// Gson fills FollowGuideData by field name, so the JSON keys must match code, mes
				// and datas.
				followData	=gson.fromJson(data, FollowGuideData.class);
				
			} catch (Throwable e) {
				// Errors are printed and swallowed, leaving followData null.
				e.printStackTrace();
			}
		}
		
		return followData;
	}
}
