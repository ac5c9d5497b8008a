/*
 * Maps the response onto a QQConfig with Gson through customParse. An empty or null response
 * returns null, and any error is printed and yields null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.QQConfig;

public class QQConfigParser<T extends Object> extends
		JsonParser<QQConfig> {

	public QQConfigParser() {
		super(false);
	}

	@Override
	public QQConfig customParse(String response){

		QQConfig qqconfig = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				qqconfig = new Gson().fromJson(response, QQConfig.class);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return qqconfig;
	}

}
