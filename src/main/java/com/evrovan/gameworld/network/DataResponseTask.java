/*
 * Hands parsed MyConcernData to the request's success callback, pairing it with the Request read
 * back from the OkHttp Response.
 */
package com.evrovan.gameworld.network;

import com.evrovan.gameworld.pojo.MyConcernData;

import okhttp3.Response;

class DataResponseTask implements Runnable
{
	final ApiRequestCall apiRequestCall;
	final Response   response;
	final MyConcernData data;

	DataResponseTask(final ApiRequestCall apiRequestCall, final Response response, final MyConcernData data)
	{
		this.apiRequestCall = apiRequestCall;
		this.response = response;
		this.data = data;
	}

	@Override
	public void run()
	{
		// The callback is not null-checked here, so it must be set before this task runs.
		apiRequestCall.callback.onSuccess(response.request(), data);
	}
}
