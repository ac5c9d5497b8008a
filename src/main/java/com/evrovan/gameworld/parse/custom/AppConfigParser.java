/*
 * JsonParser for RemoteConfig built with super(false); its customParse returns null for any input,
 * so no config object is produced.
 */
package com.evrovan.gameworld.parse.custom;

import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.RemoteConfig;

/**
 * 配表解析
 * 
 */
public class AppConfigParser<O> extends JsonParser<RemoteConfig> {

	public AppConfigParser() {
		super(false);
	}

	@Override
	public RemoteConfig customParse(String data) {
	
		RemoteConfig config = null;
	
		return config;
	}
}
