/*
 * Binds the response to a DefaultTabCfg with Gson inside customParse, which parse reaches because
 * the constructor passes false. Empty or null input, or any error, which is printed, makes the
 * result null.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.DefaultTabCfg;

public class DefaultTabCfgParser<T extends Object> extends
		JsonParser<DefaultTabCfg> {

	public DefaultTabCfgParser() {
		super(false);
	}

	@Override
	public DefaultTabCfg customParse(String response) {
		DefaultTabCfg defaultTabCfg = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				defaultTabCfg = new Gson().fromJson(response, DefaultTabCfg.class);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return defaultTabCfg;
	}

}
