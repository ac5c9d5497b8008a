/*
 * Volley request whose address is built once in the constructor from the url and the query map.
 * Volley calls parseNetworkResponse on its network thread, which decodes the body with the
 * response charset, parses it with the Parser or Gson and notes the parameters in an ApiResponse;
 * deliverResponse then gives the result to the ResponseListener or, when there is none, to the
 * ActionCallback with that ApiResponse. The listener or callback also serves as the error
 * listener.
 */
package com.evrovan.gameworld.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evrovan.gameworld.parse.Parser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley request to the API: the query parameters are appended to the address, and the JSON
 * answer is turned into T by the given parse.custom parser, or by Gson when there is none. A
 * parse failure is delivered as a ParseError. The result goes to a ResponseListener, or to an
 * ActionCallback together with an ApiResponse that holds the parameters.
 */
public class ApiRequest<T> extends com.android.volley.Request<T> {

    private static final Gson GSON = new Gson();

    private final Map<String, String> params;
    private final Parser<T> parser;
    private final Type type;
    private final ResponseListener<T> listener;
    private final ActionCallback callback;
    /**
     * Written in parseNetworkResponse just before success is returned and read in deliverResponse;
     * it stays null only when parsing failed, and then deliverResponse is not called.
     */
    private ApiResponse apiResponse;

    /**
     * A GET whose answer the parser turns into T.
     */
    public ApiRequest(String url, Map<String, String> params, Parser<T> parser, ResponseListener<T> listener) {
        this(Method.GET, url, params, parser, null, listener, null);
    }

    /**
     * A GET whose answer Gson turns into the given type.
     */
    public ApiRequest(String url, Map<String, String> params, Type type, ResponseListener<T> listener) {
        this(Method.GET, url, params, null, type, listener, null);
    }

    /**
     * A GET whose parsed answer goes to callback with the request's parameters.
     */
    public ApiRequest(String url, Map<String, String> params, Parser<T> parser, ActionCallback callback) {
        this(Method.GET, url, params, parser, null, null, callback);
    }

    protected ApiRequest(int method, String url, Map<String, String> params, Parser<T> parser, Type type,
                         ResponseListener<T> listener, ActionCallback callback) {
        // Volley reports failures to this one error listener: the ResponseListener when given,
        // otherwise the ActionCallback, matching the one deliverResponse uses.
        super(method, withQuery(url, params), listener != null ? listener : callback);
        this.params = params;
        this.parser = parser;
        this.type = type;
        this.listener = listener;
        this.callback = callback;
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(new NameValue(param.getKey(), param.getValue())).append('&');
        }
        // Every pair is followed by '&', so cutting the last character leaves no trailing
        // separator.
        return query.substring(0, query.length() - 1);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        try {
            // A Parser takes precedence; the Type is used only when no Parser was given, as with
            // the Gson constructor and FeedbackRequest.
            T result = parser != null ? parser.parse(body) : GSON.<T>fromJson(body, type);
            // The ApiResponse holds the request's own map, common parameters included, or an empty
            // map when none was given.
            apiResponse = new ApiResponse(params == null ? Collections.<String, String>emptyMap() : params);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // When both a listener and a callback are null the parsed result is dropped without
        // notice.
        if (listener != null) {
            listener.onResponse(response);
        } else if (callback != null) {
            callback.onActionResult(apiResponse, response);
        }
    }
}
