/*
 * Keeps added jobs in one unsorted list and starts them on a fixed pool of THREADS workers, never
 * handing out more than THREADS at once. addJob stamps each job with an increasing id and a ready
 * time and calls flush, which keeps taking the best ready job through pollReady while a slot is
 * free. A finishing job frees its slot and calls flush again, and a delayed job also gets a
 * FlushTask scheduled on the timer thread for its delay. The queue, running and nextId are all
 * guarded by the manager's own monitor.
 */
package com.evrovan.gameworld.job.jobqueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs jobs on three background threads, highest priority first and, within a priority, in the
 * order they were added. A job added with a delay waits in the queue until its time has come.
 */
public class JobManager {

    private static final int THREADS = 3;
    private static JobManager instance;

    /**
     * Scanned in full by pollReady on every start; only touched while holding this.
     */
    private final List<Job> queue = new ArrayList<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(THREADS, new Factory("job"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new Factory("job-timer"));
    /**
     * Jobs handed to the pool and not yet finished; keeping it at most THREADS leaves waiting jobs
     * in queue, where priority still decides, instead of in the pool's own first-come queue.
     */
    private int running;
    private long nextId;

    private JobManager() {
    }

    public static synchronized JobManager getInstance() {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    /**
     * Queues the job, to run no sooner than delay milliseconds from now.
     *
     * @return the job's id
     */
    public long addJob(int priority, long delay, BaseJob baseJob) {
        long id;
        synchronized (this) {
            // Pre-increment makes the first id 1, and ids only grow, which pollReady uses to
            // prefer the older of two jobs with equal priority.
            id = ++nextId;
            // The delay becomes an absolute nanoTime deadline; with a delay of 0 or less the
            // deadline is at or before now, so the job is ready at once.
            queue.add(new Job(id, priority, System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delay), baseJob));
        }
        if (delay > 0) {
            timer.schedule(new FlushTask(this), delay, TimeUnit.MILLISECONDS);
        }
        // Called for delayed jobs too, so a job that is already ready but was waiting for a slot
        // gets another chance.
        flush();
        return id;
    }

    /** Starts queued jobs whose time has come while a thread is free. */
    public void flush() {
        synchronized (this) {
            // pollReady runs under the lock, so two threads flushing together never start the same
            // job or push running past THREADS.
            while (running < THREADS) {
                final Job job = pollReady();
                if (job == null) {
                    break;
                }
                // Counted before execute so the loop condition sees the slot as taken at once.
                running++;
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The finally frees the slot even when onRun throws; without it each
                        // failing job would keep one of the THREADS slots for good.
                        try {
                            job.baseJob.onRun();
                        } finally {
                            synchronized (JobManager.this) {
                                running--;
                            }
                            // Runs after the lock is released and picks a waiting job into the
                            // freed slot; otherwise jobs queued while every slot was busy would
                            // wait for the next addJob.
                            flush();
                        }
                    }
                });
            }
        }
    }

    /** Takes the best job that may run now: highest priority, then the oldest. */
    private Job pollReady() {
        long now = System.nanoTime();
        Job best = null;
        for (Job job : queue) {
            // Compares the difference, the way System.nanoTime values have to be compared; a job
            // whose deadline is still ahead is skipped.
            if (job.runAfterNs - now > 0) {
                continue;
            }
            // Example: with A(id 1, priority 1), B(id 2, priority 2) and C(id 3, priority 2) all
            // ready, B wins, since C only ties on priority and has the higher id.
            if (best == null || job.priority > best.priority
                    || (job.priority == best.priority && job.id < best.id)) {
                best = job;
            }
        }
        if (best != null) {
            // Each Job object is added once, so stopping at the first identical entry removes
            // exactly the chosen job.
            for (Iterator<Job> it = queue.iterator(); it.hasNext(); ) {
                if (it.next() == best) {
                    it.remove();
                    break;
                }
            }
        }
        return best;
    }

    private static class Factory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        Factory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered per factory, e.g. job-1 or job-timer-1; as daemons they never
            // keep the process alive, and they run at the lowest thread priority.
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
