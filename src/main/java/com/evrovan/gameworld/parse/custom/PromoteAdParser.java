/*
 * Binds the response to an AbsDataInfo whose payload is a list of PromoteAD, through customParse.
 */
package com.evrovan.gameworld.parse.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.gameworld.parse.JsonParser;
import com.evrovan.gameworld.pojo.AbsDataInfo;
import com.evrovan.gameworld.pojo.PromoteAD;

import java.util.List;

public class PromoteAdParser extends JsonParser<AbsDataInfo<List<PromoteAD>>> {
	
	public PromoteAdParser() {
		super(false);
	}

	@Override
	public AbsDataInfo<List<PromoteAD>> customParse(String response){

		AbsDataInfo<List<PromoteAD>> dataInfo = null;
		if (!TextUtils.isEmpty(response)) {
			try{
				// The full nested TypeToken lets Gson build PromoteAD elements inside the wrapper;
				// an empty or null response, or any printed error, gives null.
				dataInfo = new Gson().fromJson(response, new TypeToken<AbsDataInfo<List<PromoteAD>>>(){}.getType());
				
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return dataInfo;
	}

}
