/*
 * Callback for an OkHttp request whose answer is not used: a failure or a non-2xx status is only
 * logged with the request's URL, and the response is always closed.
 */
package com.evrovan.gameworld.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * A fire-and-forget OkHttp request (such as the push-info report) that RequestManager.addCall
 * sends on the shared client. Nobody waits for its answer of type T; a failure is only logged.
 */
public class ApiCall<T> implements Callback {

    private static final String TAG = "ApiCall";

    final okhttp3.Request request;

    ApiCall(okhttp3.Request request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Called on OkHttp's thread; nothing is retried or reported further.
        Log.w(TAG, "request failed: " + call.request().url(), e);
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        if (!response.isSuccessful()) {
            Log.w(TAG, "HTTP " + response.code() + " for " + call.request().url());
        }
        // The body is never read; closing the response still hands the connection back to the
        // client's pool.
        response.close();
    }
}
