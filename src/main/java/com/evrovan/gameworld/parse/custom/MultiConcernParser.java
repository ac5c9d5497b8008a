/*
 * Binds the response to a MultiConcernResult with Gson through customParse. An empty or null
 * response returns null, and any failure is printed and yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.MultiConcernResult;

public class MultiConcernParser extends JsonParser<MultiConcernResult> {

	public MultiConcernParser() {
		super(false);
	}

	@Override
	public MultiConcernResult customParse(String response){

		MultiConcernResult result = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				result = new Gson().fromJson(response, MultiConcernResult.class);

			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

}
