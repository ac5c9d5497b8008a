/*
 * An AsyncTask that takes a Resource and a listener when built and runs detection in
 * doInBackground. Any exception is kept in a field. onPostExecute then reads that field to choose
 * which listener callback fires. The field is written on the worker thread and read on the main
 * thread, and AsyncTask orders those two steps, so no extra locking is used.
 */
package com.evrovan.gameworld.detect;

import android.os.AsyncTask;

import com.evrovan.gameworld.detect.exception.HosterOfflineException;
import com.sogo.detect.DetectEngine;
import com.sogo.detect.ResultData;

import java.util.List;

/**
 * Runs the sogo SDK's DetectEngine on a page in the background and reports the streams, or the
 * failure, to the listener on the main thread. A cancelled task reports nothing. The SDK's
 * HosterOfflineException is handed on as this package's HosterOfflineException.
 */
public class DetectTask extends AsyncTask<Void, Void, List<ResultData>> {

    private final Resource resource;
    private final Detect.Listeners listener;
    private Exception error;

    /**
     * type and sourceName are the hints the original SDK used to pick a site parser (the player
     * passes type 0 and the source's name); the engine in use reads every page the same way.
     */
    public DetectTask(Resource resource, Detect.Listeners listener, int type, String sourceName) {
        this.resource = resource;
        this.listener = listener;
    }

    @Override
    protected List<ResultData> doInBackground(Void... params) {
        try {
            return new DetectEngine(resource).detect();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<ResultData> results) {
        if (listener == null) {
            return;
        }
        // This is checked before the general error case so an offline anchor gets its own code.
        // The wrapper keeps the SDK exception as its cause.
        if (error instanceof com.sogo.detect.exception.HosterOfflineException) {
            listener.onError("hoster_offline", new HosterOfflineException(error.getMessage(), error));
        } else if (error != null) {
            listener.onError("detect_error", error);
        } else {
            listener.onSuccess(results);
        }
    }
}
