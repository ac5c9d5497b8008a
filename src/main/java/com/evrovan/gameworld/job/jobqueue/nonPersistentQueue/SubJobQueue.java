package com.evrovan.gameworld.job.jobqueue.nonPersistentQueue;

/**
 * The part of a JobQueue that JobQueue.createSet and getSet hand out.
 */
public interface SubJobQueue {
}
