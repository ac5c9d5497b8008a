/*
 * Holds one process-wide Volley queue and the shared OkHttp client, tags everything sent through
 * them, and cancels by that tag across both. The queue is created lazily under the instance lock,
 * either by init with a disk cache or by the first enqueue or cancel without one. Whichever runs
 * first decides the cache, so an init that comes after the first request or cancel keeps the
 * cacheless queue.
 */
package com.evrovan.gameworld.network;

import android.app.Application;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Sends the older generation's requests: Volley requests on one queue (whose network step is the
 * shared OkHttp client, see OkHttpNetwork), OkHttp calls on that client, each under a tag by which
 * a screen cancels what it still waits for. init gives the queue Volley's disk cache in the app's
 * cache directory; used before init, the queue works without a cache.
 */
public class RequestManager {

    /**
     * Created eagerly, so every caller shares the same queue and the same set of tags.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * Null until init or the first queue() call, and assigned only by start while the instance
     * lock is held.
     */
    private RequestQueue queue;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    private RequestManager() {
    }

    /**
     * Does nothing once a queue exists, so calling it again or after first use never swaps the
     * queue or its cache.
     */
    public synchronized void init(Application application) {
        if (queue == null) {
            start(new DiskBasedCache(new File(application.getCacheDir(), "volley")));
        }
    }

    /**
     * Every enqueue and cancel goes through here, so the queue exists before it is used; the lock
     * keeps two threads from creating two queues.
     */
    private synchronized RequestQueue queue() {
        if (queue == null) {
            start(new NoCache());
        }
        return queue;
    }

    private void start(Cache cache) {
        // Volley's network step runs on the same client that addCall uses, so both kinds of
        // traffic share one connection pool and one dispatcher.
        queue = new RequestQueue(cache, new OkHttpNetwork(HttpClientProvider.getInstance().getClient()));
        // start launches Volley's dispatcher threads; without it, added requests would sit in the
        // queue unprocessed.
        queue.start();
    }

    /**
     * add, addRequest and addToRequestQueue all end in enqueue and differ only in the request type
     * they accept.
     */
    public <T> void add(ApiRequest<T> request, String tag) {
        enqueue(request, tag);
    }

    public <T> void addRequest(ApiRequest<T> request, String tag) {
        enqueue(request, tag);
    }

    public void addToRequestQueue(StringRequest request, String tag) {
        enqueue(request, tag);
    }

    private void enqueue(com.android.volley.Request<?> request, String tag) {
        // The tag is set before the request joins the queue, so a cancel that runs right after
        // this already matches it.
        request.setTag(tag);
        queue().add(request);
    }

    /**
     * Sends an OkHttp call on the shared client under the tag.
     */
    public <T> void addCall(ApiCall<T> call, String tag) {
        // OkHttp requests are immutable, so the tag goes on a rebuilt copy; the ApiCall itself
        // receives the result as the callback.
        HttpClientProvider.getInstance().getClient()
                .newCall(call.request.newBuilder().tag(tag).build()).enqueue(call);
    }

    /**
     * Cancels every request and call still pending under the tag. A cancelled Volley request
     * calls no listener; a cancelled OkHttp call ends in its callback's onFailure.
     */
    public void cancel(String tag) {
        queue().cancelAll(tag);
        OkHttpClient client = HttpClientProvider.getInstance().getClient();
        // OkHttp keeps waiting and running calls in separate lists, so both are scanned; a call
        // whose request has no tag yields null and never matches.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * cancelAll and cancelRequests are other names for cancel.
     */
    public void cancelAll(String tag) {
        cancel(tag);
    }

    public void cancelRequests(String tag) {
        cancel(tag);
    }
}
