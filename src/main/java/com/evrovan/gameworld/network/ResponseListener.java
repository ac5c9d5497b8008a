/*
 * Joins Volley's success and error listeners into one type, so a single object handles both
 * outcomes of a request.
 */
package com.evrovan.gameworld.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives the parsed answer of an ApiRequest, or the error, on the main thread.
 */
public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {

    @Override
    void onResponse(T response);

    @Override
    void onErrorResponse(VolleyError error);
}
