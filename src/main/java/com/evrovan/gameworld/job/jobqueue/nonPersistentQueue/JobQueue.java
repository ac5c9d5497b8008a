/*
 * Contract of an in-memory job queue: jobs are added, removed and polled while skipping jobs whose
 * group is in an excluded set, and SubJobQueue sets are handed out by segment id or by excluded
 * groups.
 */
package com.evrovan.gameworld.job.jobqueue.nonPersistentQueue;

import com.evrovan.gameworld.job.jobqueue.Job;

import java.util.Collection;

/**
 * An ordered set of jobs that can be polled while skipping jobs of given groups, and read by
 * segment (the form MergedQueue combines two of).
 */
public interface JobQueue {

    boolean add(Job job);

    /** The first job not in one of excludeIds' groups, or null. */
    Job poll(Collection<String> excludeIds);

    boolean remove(Job job);

    int size();

    SubJobQueue createSet(long segmentId, Collection<String> excludeIds);

    SubJobQueue getSet(Collection<String> excludeIds);

    Job pollAt(long segmentId);
}
