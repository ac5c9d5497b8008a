/*
 * Maps a JSON response onto a LiveRemindAnchorDetail with Gson, reached through parse because the
 * constructor passes false. An empty or null response returns null, and any error is printed and
 * also returns null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.LiveRemindAnchorDetail;

public class LiveRemindAnchorDetailParser<T extends Object> extends
		JsonParser<LiveRemindAnchorDetail> {

	public LiveRemindAnchorDetailParser() {
		super(false);
	}

	@Override
	public LiveRemindAnchorDetail customParse(String response) {

		LiveRemindAnchorDetail remindAnchorDetail = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				// The TypeToken names a plain class here, so Gson binds it the same way as passing
				// the class itself.
				remindAnchorDetail = new Gson().fromJson(response, new TypeToken<LiveRemindAnchorDetail>(){}.getType());
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return remindAnchorDetail;
	}

}
