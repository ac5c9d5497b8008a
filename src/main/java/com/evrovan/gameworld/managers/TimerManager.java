/*
 * Gives each scheduled task a string id and keeps its pending handle under that id: a
 * ScheduledFuture from the single timer thread, or the wrapper Runnable posted to the main-thread
 * Handler. The wrapper drops its id before running the task, and cancel drops the id before
 * cancelling the handle, so whichever runs first wins and the map holds only tasks that have not
 * started.
 */
package com.evrovan.gameworld.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Delayed one-shot tasks that can be cancelled by the id schedule returns. A task runs on a timer
 * thread, or on the main thread when asked to.
 */
public class TimerManager {

    private static TimerManager instance;

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Pending tasks by id: a ScheduledFuture for the timer thread, the posted Runnable for main. */
    private final Map<String, Object> pending = new HashMap<>();
    /**
     * Guarded by pending; ids come out as "1", "2", ... and are never reused while the process
     * lives.
     */
    private long nextId = 0;

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * Runs task once after delayMillis on the timer thread.
     */
    public String schedule(Runnable task, long delayMillis) {
        return schedule(task, delayMillis, false);
    }

    /**
     * Runs task once after delayMillis, on the main thread when onMainThread is true.
     *
     * @return the id that cancel takes
     */
    public String schedule(final Runnable task, long delayMillis, boolean onMainThread) {
        synchronized (pending) {
            final String id = String.valueOf(++nextId);
            // The wrapper's removal takes the same lock as schedule, so it always happens after
            // the put below, even with a zero delay.
            Runnable wrapper = new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        pending.remove(id);
                    }
                    // Runs outside the lock, so other threads calling schedule or cancel are not
                    // held up while the task works.
                    task.run();
                }
            };
            if (onMainThread) {
                mainHandler.postDelayed(wrapper, delayMillis);
                // Put after the post but still under the lock, so the wrapper cannot remove its id
                // before it is stored.
                pending.put(id, wrapper);
            } else {
                pending.put(id, scheduler.schedule(wrapper, delayMillis, TimeUnit.MILLISECONDS));
            }
            return id;
        }
    }

    /**
     * Drops a task that has not run yet. An unknown or finished id is ignored.
     */
    public void cancel(String id) {
        Object task;
        synchronized (pending) {
            task = pending.remove(id);
        }
        // The ScheduledFuture test comes first because the future may itself be a Runnable;
        // cancel(false) never interrupts, so a task whose wrapper has already started still runs.
        if (task instanceof ScheduledFuture) {
            ((ScheduledFuture<?>) task).cancel(false);
        } else if (task instanceof Runnable) {
            mainHandler.removeCallbacks((Runnable) task);
        }
    }
}
