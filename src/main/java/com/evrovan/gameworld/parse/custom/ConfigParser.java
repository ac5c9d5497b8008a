/*
 * Turns a JSON string into a RemoteConfig with Gson, returning null for empty input or for any
 * parse error.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.RemoteConfig;

/**
 * 远程配置解析
 * 
 */
public class ConfigParser<O> extends JsonParser<RemoteConfig> {

	public ConfigParser() {
		super(false);
	}

	@Override
	public RemoteConfig customParse(String data) {
		RemoteConfig config = null;
		
	    // TextUtils.isEmpty covers both null and zero-length data.
	    if ( !TextUtils.isEmpty( data ) )
        {
	    	try
            {
                Gson gson = new Gson();
                // The target type comes from RemoteConfigTypeToken, built with this parser as its
                // argument.
                config = gson.fromJson( data, new RemoteConfigTypeToken( this ).getType() );
            }
            catch ( Throwable e )
            {
                // The error is only printed, and callers get null, the same as for empty input.
                e.printStackTrace();
            }
        }

        return config;
	}

}
