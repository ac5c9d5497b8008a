/*
 * OkHttp callback for the request built by RequestFactory.getMyConcernData. A 2xx body is parsed
 * into MyConcernData with Gson and handed to a DataResponseTask; a non-2xx status or a body that
 * cannot be read or parsed gives a ResponseTask; a network failure gives a RequestFailureTask.
 * Each task is built with this call so it can read the request, the callback and the thread flag.
 * The response tasks are posted to the main thread when callbackOnMainThread is set and otherwise
 * run on OkHttp's thread.
 */
package com.evrovan.gameworld.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrovan.gameworld.pojo.MyConcernData;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * The OkHttp callback of a followed-anchors request (RequestFactory.getMyConcernData). A parsed
 * answer reaches the callback's onSuccess (DataResponseTask); an HTTP error or an unreadable
 * answer reaches onFailure with no exception (ResponseTask); a network failure reaches onFailure
 * with it (RequestFailureTask). With callbackOnMainThread the callback runs on the main thread,
 * otherwise on OkHttp's thread.
 */
class ApiRequestCall implements Callback {

    private static final String TAG = "ApiRequestCall";
    /**
     * One Handler on the main Looper shared by all calls, used only to post the response tasks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final okhttp3.Request request;
    final RequestFactory.ApiCallback<MyConcernData> callback;
    final boolean callbackOnMainThread;

    ApiRequestCall(okhttp3.Request request, RequestFactory.ApiCallback<MyConcernData> callback,
                   boolean callbackOnMainThread) {
        this.request = request;
        this.callback = callback;
        this.callbackOnMainThread = callbackOnMainThread;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Runs the failure task directly on OkHttp's thread; any switch to the main thread is left
        // to the task.
        new RequestFailureTask(this, e).run();
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        MyConcernData data = null;
        try {
            if (response.isSuccessful()) {
                // Only a 2xx body is read; for any other status data stays null and the caller
                // gets a ResponseTask.
                data = new Gson().fromJson(response.body().string(), MyConcernData.class);
            }
        } catch (IOException | RuntimeException e) {
            // A read or parse failure is logged and also leaves data null, so it is reported the
            // same way as an HTTP error.
            Log.w(TAG, "unreadable answer from " + request.url(), e);
        } finally {
            // Closed before any task runs, so the tasks see a Response whose body is already used
            // up; only its status and headers are of use there.
            response.close();
        }
        // With no callback the answer is parsed and closed, then dropped.
        if (callback == null) {
            return;
        }
        Runnable task = data != null ? new DataResponseTask(this, response, data) : new ResponseTask(this, response);
        if (callbackOnMainThread) {
            MAIN.post(task);
        } else {
            task.run();
        }
    }
}
