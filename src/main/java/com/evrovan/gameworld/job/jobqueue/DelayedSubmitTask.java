/*
 * Runnable that adds a delayed job to JobManager, cutting the requested delay by the milliseconds
 * elapsed since callTime, then passes the new job id to an optional callback.
 */
package com.evrovan.gameworld.job.jobqueue;

class DelayedSubmitTask implements Runnable
{
	final long          callTime;
	final long          delay;
	final int           priority;
	final BaseJob       baseJob;
	final AddJobCallback callback;
	final JobManager    jobQueue;

	DelayedSubmitTask(JobManager jobQueue, long callTime, int priority, long delay, BaseJob baseJob, AddJobCallback callback)
	{
		this.jobQueue = jobQueue;
		this.callTime = callTime;
		this.priority = priority;
		this.delay = delay;
		this.baseJob = baseJob;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		try
		{
			// subtract the time already spent waiting from the requested delay
			final long dt = (System.nanoTime() - callTime) / 1000000;
			// Clamped at zero, so a delay of 500 after 700 ms have elapsed is added as 0, not
			// -200; if addJob throws, the catch swallows it and the callback is not called.
			long id = jobQueue.addJob(priority, Math.max(0, delay - dt), baseJob);
			if (callback != null) callback.onAdded(id);
		}
		catch (Throwable ignored)
		{

		}
	}
}
