/*
 * Holds the priority values passed to JobManager.addJob; NORMAL is 1.
 */
package com.evrovan.gameworld.job.jobqueue;

/**
 * Priorities for JobManager.addJob; a job with a higher value runs first.
 */
public final class JobPriority {

    public static final int NORMAL = 1;

    private JobPriority() {
    }
}
