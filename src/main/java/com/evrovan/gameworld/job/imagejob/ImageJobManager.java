/*
 * Shares one load per image among every job that asks for it. submit checks a LruCache of decoded
 * bitmaps, otherwise it joins or starts a Load, a BaseJob that JobManager runs with the given
 * priority and delay. The Load picks a loader by Scheme, transforms and caches the bitmap, and
 * hands it to every job still attached. Delivery happens on the main thread, either at once or
 * gathered into 100 ms batches. The loads map's lock guards the exchanges between submitting
 * threads, the job thread and cancel.
 */
package com.evrovan.gameworld.job.imagejob;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.evrovan.gameworld.job.imagejob.utils.Scheme;
import com.evrovan.gameworld.job.jobqueue.BaseJob;
import com.evrovan.gameworld.job.jobqueue.JobManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images for AsyncImageView on JobManager's threads: from memory when decoded before,
 * otherwise through the ImageLoader of the address's Scheme, then decoded, cut and blurred as
 * asked. Results reach the ImageLoadListener on the main thread.
 */
public class ImageJobManager {

    private static ImageJobManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Decoded images, up to an eighth of the heap. */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Weighed in bytes, so the eighth of maxMemory above is a byte limit.
                    return value.getByteCount();
                }
            };
    /** Loads under way, by cache key. */
    private final Map<String, Load> loads = new HashMap<>();
    /** Results of batched jobs waiting to be delivered together. */
    private final List<Runnable> batched = new ArrayList<>();

    private ImageJobManager() {
    }

    public static synchronized ImageJobManager getInstance() {
        if (instance == null) {
            instance = new ImageJobManager();
        }
        return instance;
    }

    /**
     * Asks for the image at url. When it was decoded before, the returned job already holds the
     * bitmap and the listener is not called; otherwise the listener hears onJobDone or
     * onJobFailed later. groupTag and immediateFilePath are accepted for the callers' sake and
     * change nothing here.
     *
     * @param key           handed back by ImageJob.getKey, so the listener can tell its jobs apart
     * @param priority      JobPriority value
     * @param showProgress  whether onJobProgress is called while downloading
     * @param continueLast  join a load of the same image that is already under way
     * @param batchResponse deliver the result together with other batched results, 100 ms later
     * @param delay         milliseconds to wait before loading
     */
    public ImageJob submit(String url, Object key, String groupTag, ImageType type, int priority,
                           boolean showProgress, boolean continueLast, boolean batchResponse,
                           boolean immediateFilePath, int delay, ImageLoadListener listener,
                           ImageDecoder.DecodeOption option) {
        // The key joins the address, the type and the option's identity, so two separate
        // DecodeOption objects with equal values never share a cache entry or a Load; a null
        // option contributes 0.
        String cacheKey = url + "|" + type + "|" + System.identityHashCode(option);
        ImageJob job = new ImageJob(key, listener, showProgress, batchResponse);
        Bitmap cached = memoryCache.get(cacheKey);
        // A memory hit returns a finished job at once and never calls the listener, so callers
        // must check getBitmap on the returned job.
        if (cached != null) {
            job.bitmap = cached;
            return job;
        }
        synchronized (loads) {
            // Without continueLast a fresh Load is always started, even when one for the same
            // image is running.
            Load load = continueLast ? loads.get(cacheKey) : null;
            if (load == null) {
                load = new Load(cacheKey, url, type, option);
                loads.put(cacheKey, load);
                // The job is attached before the Load is queued, so the first check in onRun finds
                // at least this job unless it was cancelled.
                load.jobs.add(job);
                job.load = load;
                JobManager.getInstance().addJob(priority, delay, load);
            } else {
                // Joining a running Load: this job receives the same bitmap, or the same failure,
                // when the Load ends.
                load.jobs.add(job);
                job.load = load;
            }
        }
        return job;
    }

    private void deliver(final ImageJob job, final boolean done) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked when the delivery runs on the main thread, not when it
                // is queued, so a cancel made in between still silences the listener.
                if (job.cancelled) {
                    return;
                }
                if (done) {
                    job.listener.onJobDone(job);
                } else {
                    job.listener.onJobFailed(job);
                }
            }
        };
        if (!job.batchResponse) {
            mainHandler.post(delivery);
            return;
        }
        synchronized (batched) {
            batched.add(delivery);
            // Only the first result into an empty batch schedules the flush; later ones within 100
            // ms ride along, so results at 0, 30 and 90 ms are all delivered at about 100 ms.
            if (batched.size() == 1) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Runnable> now;
                        synchronized (batched) {
                            // Copied and cleared under the lock, then run outside it, so results
                            // arriving during the run start a new batch.
                            now = new ArrayList<>(batched);
                            batched.clear();
                        }
                        for (Runnable r : now) {
                            r.run();
                        }
                    }
                }, 100);
            }
        }
    }

    /** One request for an image, as its listener sees it. */
    public static class ImageJob {
        private final Object key;
        private final ImageLoadListener listener;
        private final boolean showProgress;
        private final boolean batchResponse;
        /**
         * volatile because the job thread writes it and the main thread reads it.
         */
        private volatile Bitmap bitmap;
        private volatile boolean cancelled;
        /**
         * Set by submit under the loads lock; it stays null for jobs answered from memory, whose
         * cancel only sets the flag.
         */
        private Load load;

        ImageJob(Object key, ImageLoadListener listener, boolean showProgress, boolean batchResponse) {
            this.key = key;
            this.listener = listener;
            this.showProgress = showProgress;
            this.batchResponse = batchResponse;
        }

        public Object getKey() {
            return key;
        }

        /** The image once loaded, else null. */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The listener hears nothing more of this job; the load stops if no one else wants it. */
        public void cancel() {
            // The flag is set first, so a delivery already posted is skipped; a Load that has not
            // started yet finds no jobs and drops itself.
            cancelled = true;
            if (load != null) {
                synchronized (getInstance().loads) {
                    load.jobs.remove(this);
                }
            }
        }
    }

    /** Reading one image for all the jobs that want it. */
    private class Load extends BaseJob {
        final String cacheKey;
        final String url;
        final ImageType type;
        final ImageDecoder.DecodeOption option;
        /**
         * Guarded by the loads lock: added to in submit, removed from in cancel, copied in onRun
         * and progress.
         */
        final List<ImageJob> jobs = new ArrayList<>();

        Load(String cacheKey, String url, ImageType type, ImageDecoder.DecodeOption option) {
            this.cacheKey = cacheKey;
            this.url = url;
            this.type = type;
            this.option = option;
        }

        @Override
        protected void onRun() {
            synchronized (loads) {
                // A Load whose jobs were all cancelled before it ran ends here without reading
                // anything.
                if (jobs.isEmpty()) {
                    loads.remove(cacheKey);
                    return;
                }
            }
            Bitmap bitmap = null;
            try {
                // A new loader per run; an unknown scheme gives null, which ends as a failure for
                // every job.
                ImageLoader loader = loaderFor(url);
                if (loader != null) {
                    bitmap = loader.load(url, option, new ImageLoader.Progress() {
                        @Override
                        public void onProgress(final int current, final int total) {
                            progress(current, total);
                        }
                    });
                }
                if (bitmap != null) {
                    // Only the transformed bitmap is cached, under the key that includes type and
                    // option.
                    bitmap = ImageDecoder.transform(bitmap, type, option);
                    memoryCache.put(cacheKey, bitmap);
                }
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught as well, so a too-large image fails its jobs instead
                // of propagating out of onRun.
                bitmap = null;
            }
            List<ImageJob> waiting;
            synchronized (loads) {
                // The key is removed and the jobs are copied under one lock, so a later submit
                // with continueLast starts a new Load or hits the memory cache instead of joining
                // this finished one.
                loads.remove(cacheKey);
                waiting = new ArrayList<>(jobs);
            }
            for (ImageJob job : waiting) {
                // Every attached job gets the same bitmap object; null marks a failure.
                job.bitmap = bitmap;
                deliver(job, bitmap != null);
            }
        }

        /**
         * Called on the job thread after each downloaded chunk; it posts one Runnable per
         * showProgress job for each chunk.
         */
        private void progress(final int current, final int total) {
            List<ImageJob> waiting;
            synchronized (loads) {
                waiting = new ArrayList<>(jobs);
            }
            for (final ImageJob job : waiting) {
                if (job.showProgress) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!job.cancelled) {
                                job.listener.onJobProgress(job, current, total);
                            }
                        }
                    });
                }
            }
        }
    }

    private static ImageLoader loaderFor(String url) {
        switch (Scheme.ofUri(url)) {
            case HTTP:
            case HTTPS:
            case FILE:
                // http, https and file addresses share NetworkImageLoader, which decodes file
                // addresses directly.
                return new NetworkImageLoader();
            case DRAWABLE:
                return new DrawableImageLoader();
            case ASSETS:
                return new AssetImageLoader();
            default:
                return null;
        }
    }
}
