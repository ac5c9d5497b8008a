/*
 * Callback interface through which a caller receives the id a job was given when added.
 */
package com.evrovan.gameworld.job.jobqueue;

/**
 * Told the id of a job once it has been added.
 */
public interface AddJobCallback {

    void onAdded(long id);
}
