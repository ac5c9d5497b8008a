package com.evrovan.gameworld.network;

import java.io.IOException;

import okhttp3.Response;

/**
 * Delivers an HTTP error or an unreadable answer as a failure, so the exception argument is always
 * null (a parsed answer goes through DataResponseTask). The callback must be non-null because
 * nothing checks it here.
 */
class ResponseTask implements Runnable
{
	final ApiRequestCall apiRequestCall;
	final Response   response;

	ResponseTask(final ApiRequestCall apiRequestCall, final Response response)
	{
		this.apiRequestCall = apiRequestCall;
		this.response = response;
	}

	@Override
	public void run()
	{
		apiRequestCall.callback.onFailure(response.request(), (IOException) null);
	}
}
