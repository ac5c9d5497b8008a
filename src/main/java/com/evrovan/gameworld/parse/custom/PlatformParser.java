/*
 * Flattens a JSON array of string maps into one HashMap using Gson, returning null when data is
 * empty, when the array is null or empty, or when parsing throws.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.gameworld.parse.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformParser  extends JsonParser<HashMap<String, String>> {

	public PlatformParser() {
		super(false);
	}

	@Override
	public HashMap<String, String> customParse(String data) {
		HashMap<String, String> platform = null;
		
		try
		{
		    if ( !TextUtils.isEmpty( data ) )
	        {
                Gson gson = new Gson();
                
				List<Map<String, String>> list = gson.fromJson( data, new PlatformMapTypeToken( this ).getType() );
                // An empty array yields null, not an empty map.
                if ( list != null && list.size() > 0 )
                {
                    // merge all entries of every map in the list into one map
                    platform = new HashMap< String, String >();
                    // A failure during the merge is swallowed here and keeps the partly filled map
                    // instead of resetting it to null.
                    try
                    {
                        String name;
                        for ( Map<String, String> item : list )
                        {
                            for ( Iterator<String> keys = item.keySet().iterator(); keys.hasNext(); )
                            {
                                name = keys.next();
                                // Later maps overwrite earlier ones on a shared key, so
                                // [{"a":"1"},{"a":"2","b":"3"}] gives {a=2, b=3}.
                                platform.put( name, item.get( name ) );
                            }
                        }
                    }
                    catch ( Exception e )
                    {
                        
                    }
                }
	        }
		}
		catch (Exception ignored)
		{
			// Only failures outside the merge loop, such as a Gson parse error, reset the result
			// to null.
			platform = null;
		}

        return platform;
	}

}
