/*
 * Receives the outcome of one http-pipeline request: a result or an error status, progress steps,
 * and a final end call.
 */
package com.evrovan.gameworld.http;

/**
 * Callbacks of an http-pipeline request, each run on the thread the pipeline posts its
 * Request*Runnable to.
 */
public interface ResponseListener {
    void onSuccess(Request request, Object result);

    void onError(Request request, LinkStatus status, String message);

    void onProgress(Request request, int current, int total, String message);

    void onFinish(Request request);
}
