/*
 * Volley Network on an OkHttpClient. performRequest copies the Volley request's URL and headers
 * into an OkHttp request, adds a body for POST, runs it synchronously on Volley's network thread
 * and reads the whole body. A 2xx answer comes back as a NetworkResponse with headers and elapsed
 * time, and anything else as the VolleyError that fits its status or I/O failure.
 */
package com.evrovan.gameworld.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Volley's network step on the shared OkHttp client (Volley's own HurlStack needs the Apache
 * HTTP classes, which this runtime lacks). It sends GET, or POST with the request's body, with
 * the request's headers, and turns the answer into a NetworkResponse, or into Volley's errors:
 * AuthFailureError for 401/403, ClientError for other 4xx, ServerError for other codes outside
 * 2xx, TimeoutError, NoConnectionError or NetworkError for I/O failures.
 */
class OkHttpNetwork implements Network {

    private final OkHttpClient client;

    OkHttpNetwork(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(com.android.volley.Request<?> request) throws VolleyError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // getHeaders may throw AuthFailureError, which performRequest passes on as a VolleyError.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        int method = request.getMethod();
        // A DEPRECATED_GET_OR_POST request becomes a POST only when it has a body; every other
        // method leaves the builder at OkHttp's default GET.
        if (method == com.android.volley.Request.Method.POST
                || (method == com.android.volley.Request.Method.DEPRECATED_GET_OR_POST && body != null)) {
            // OkHttp refuses a POST without a body, so a null body goes out empty, labelled with
            // Volley's body content type, e.g. a FeedbackRequest's form encoding.
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body == null ? new byte[0] : body));
        }
        // Taken just before the call, so the elapsed time covers connecting, waiting and reading
        // the body.
        long start = SystemClock.elapsedRealtime();
        okhttp3.Response response;
        byte[] data;
        try {
            response = client.newCall(builder.build()).execute();
            // The body is read in full and the response closed at once, freeing the connection
            // before the status is checked; the headers stay readable after close.
            data = response.body() != null ? response.body().bytes() : new byte[0];
            response.close();
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (ConnectException | UnknownHostException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        // notModified is always false; the time is the milliseconds from the start of the call
        // until this point.
        NetworkResponse networkResponse = new NetworkResponse(response.code(), data, false,
                SystemClock.elapsedRealtime() - start, headers);
        int code = response.code();
        // Example: 204 is returned, 401 and 403 throw AuthFailureError, 404 ClientError, and 500,
        // or any 1xx or 3xx that reaches here, ServerError; every error carries the
        // NetworkResponse.
        if (code >= 200 && code <= 299) {
            return networkResponse;
        } else if (code == 401 || code == 403) {
            throw new AuthFailureError(networkResponse);
        } else if (code >= 400 && code <= 499) {
            throw new ClientError(networkResponse);
        } else {
            throw new ServerError(networkResponse);
        }
    }
}
