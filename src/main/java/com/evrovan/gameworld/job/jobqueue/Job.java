/*
 * Fixed queue entry that JobManager orders by priority, then by id, and holds back until
 * runAfterNs.
 */
package com.evrovan.gameworld.job.jobqueue;

/**
 * A BaseJob waiting in JobManager's queue, with its id, priority and the time it may run from.
 */
public class Job {

    /**
     * Handed out in increasing order by JobManager.addJob, so a lower id always means an earlier
     * add.
     */
    final long id;
    final int priority;
    /** System.nanoTime() from which the job may run. */
    final long runAfterNs;
    final BaseJob baseJob;

    Job(long id, int priority, long runAfterNs, BaseJob baseJob) {
        this.id = id;
        this.priority = priority;
        this.runAfterNs = runAfterNs;
        this.baseJob = baseJob;
    }
}
