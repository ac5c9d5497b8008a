/*
 * Runnable wrapper that calls flush() on the JobManager it was built with, so a flush can be
 * scheduled like any other task.
 */
package com.evrovan.gameworld.job.jobqueue;

class FlushTask implements Runnable
{
    final JobManager jobQueue;

    FlushTask(JobManager jobQueue)
    {
        this.jobQueue = jobQueue;
    }

    @Override
    public void run()
    {
        jobQueue.flush();
    }
}
