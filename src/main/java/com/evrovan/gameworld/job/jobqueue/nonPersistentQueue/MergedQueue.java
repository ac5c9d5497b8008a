package com.evrovan.gameworld.job.jobqueue.nonPersistentQueue;

import com.evrovan.gameworld.job.jobqueue.Job;

import java.util.Collection;
import java.util.Comparator;

/**
 * Job queue split into two sets; selectSet decides which set a job belongs to.
 */
public abstract class MergedQueue implements JobQueue {
    final Comparator<Job> comparator;
    final Comparator<Job> tieBreakComparator;
    JobQueue primarySet;
    JobQueue secondarySet;

    public MergedQueue(int capacity,Comparator<Job> comparator,Comparator<Job> tieBreakComparator){

        this.comparator=comparator;
        this.tieBreakComparator=tieBreakComparator;

        // Both sets share one capacity and ordering; tieBreakComparator is used only to choose
        // between the two heads.
        this.primarySet=createQueue(SetId.S0,capacity,comparator);
        this.secondarySet=createQueue(SetId.S1,capacity,comparator);
    }
    @Override
    public boolean add(Job e) {
        return selectSet(e) == SetId.S0 ? primarySet.add(e) : secondarySet.add(e);
    }

    @Override
    public Job poll(Collection<String> excludeIds) {
        Job e1, e2;
        // selectSet is asked again on every poll, so a job whose set changed since add is moved.
        // The loop ends only when the secondary head is null or belongs to S1.
        for (;;) {
            // Get min (e1) from primary set.
            e1 = primarySet.poll(excludeIds);
            // Move e1 to secondary set if necessary
            if (e1 != null && selectSet(e1) != SetId.S0) {
                // Added before removal so the job is never missing from both sets.
                secondarySet.add(e1);
                primarySet.remove(e1);
                // Read min of primary set again and continue processing...
                continue;
            }

            // Get min (e2) from secondary set...
            e2 = secondarySet.poll(excludeIds);
            if (e2 == null || selectSet(e2) == SetId.S1) {
                break;
            }
            // Move e2 to primary set and read both sets again
            primarySet.add(e2);
            secondarySet.remove(e2);
        }

        if (e1 != null){
            if (e2 == null) {
                e2 = e1;
            } else {
                // Only exactly -1 picks e1; zero or any other result keeps e2, so ties go to the
                // secondary set's job.
                int sign = tieBreakComparator.compare(e1, e2);

                // Pick the smaller one
                if (sign == -1) {
                    e2 = e1;
                }
            }
        }

        // Null only when neither set yields a job outside excludeIds.
        return e2;
    }

    @Override
    public boolean remove(Job e) {
        // Try in both secondary and primary lists
        // Optimistically try remove e from secondarySet first
        return secondarySet.remove(e) || primarySet.remove(e);
    }

    @Override
    public int size() {
        return primarySet.size() + secondarySet.size();
    }

    public SubJobQueue createSet(SetId id, long segmentId, Collection<String> excludeIds)
    {
        return id == SetId.S0
                ? primarySet.createSet(segmentId, excludeIds)
                : secondarySet.createSet(segmentId, excludeIds);
    }

    public SubJobQueue getSet(SetId id, Collection<String> excludeIds)
    {
        return id == SetId.S0
                ? primarySet.getSet(excludeIds)
                : secondarySet.getSet(excludeIds);
    }

    @Override
    public Job pollAt(long segmentId) {
        // Primary set wins; secondary is read only when primary has nothing at that segment.
        Job p = primarySet.pollAt(segmentId);
        return p == null ? secondarySet.pollAt(segmentId) : p;
    }

    protected abstract JobQueue createQueue(SetId setId, int capacity,Comparator<Job> cmp);
    protected abstract SetId selectSet(Job job);

    protected enum SetId {
        S0, S1;
    }
}
