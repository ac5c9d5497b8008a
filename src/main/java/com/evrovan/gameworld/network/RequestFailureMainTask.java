/*
 * Second step of a failure report: RequestFailureTask posts this to the main thread, where it
 * passes the stored request and IOException to onFailure.
 */
package com.evrovan.gameworld.network;

class RequestFailureMainTask implements Runnable
{
	final RequestFailureTask requestFailureTask;

	RequestFailureMainTask(final RequestFailureTask requestFailureTask)
	{
		this.requestFailureTask = requestFailureTask;
	}

	@Override
	public void run()
	{
		requestFailureTask.apiRequestCall.callback.onFailure
				(requestFailureTask.apiRequestCall.request, requestFailureTask.exception);
	}
}
