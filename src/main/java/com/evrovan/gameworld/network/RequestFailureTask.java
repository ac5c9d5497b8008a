/*
 * Reports an IOException for an API call to its callback, either directly on the running thread
 * or, when callbackOnMainThread is set, by posting a RequestFailureMainTask to the main thread.
 */
package com.evrovan.gameworld.network;

import com.evrovan.gameworld.Application;

import java.io.IOException;

class RequestFailureTask implements Runnable
{
	final ApiRequestCall apiRequestCall;
	final IOException exception;

	RequestFailureTask(final ApiRequestCall apiRequestCall, final IOException exception)
	{
		this.apiRequestCall = apiRequestCall;
		this.exception = exception;
	}

	@Override
	public void run()
	{
		// With no callback, the failure is dropped without any report.
		if (apiRequestCall.callback != null)
		{
			if (apiRequestCall.callbackOnMainThread)
			{
				Application.getInstance().postToMain(new RequestFailureMainTask(this));
			}
			else
			{
				apiRequestCall.callback.onFailure(apiRequestCall.request, exception);
			}
		}
	}
}
