/*
 * Base of queued work; JobManager calls onRun on one of its worker threads.
 */
package com.evrovan.gameworld.job.jobqueue;

/**
 * Work to run on one of JobManager's threads.
 */
public abstract class BaseJob {

    protected abstract void onRun();
}
