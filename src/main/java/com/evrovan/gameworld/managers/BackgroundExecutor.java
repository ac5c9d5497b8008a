/*
 * Gives the whole app one static pool for background Runnables; execute only queues the task, and
 * nothing is returned or delivered back to the caller.
 */
package com.evrovan.gameworld.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short jobs (cache files, database reads, player release) off the main thread on one shared
 * pool. Results go back to the main thread through the caller's own handler.
 */
public class BackgroundExecutor {

    /**
     * Four daemon threads named background-1 to background-4; newFixedThreadPool queues further
     * tasks without limit in the order given, and the daemon threads never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4,
            new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
