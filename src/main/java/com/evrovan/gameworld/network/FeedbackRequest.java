/*
 * ApiRequest sent as POST: the params given to the constructor stay in the address, while the form
 * map becomes the request body, parsed with Gson into the given type.
 */
package com.evrovan.gameworld.network;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * An ApiRequest that POSTs its form fields (the feedback text and contact) as
 * application/x-www-form-urlencoded; the common parameters stay in the address.
 */
public class FeedbackRequest<T> extends ApiRequest<T> {

    private final Map<String, String> form;

    public FeedbackRequest(String url, Map<String, String> params, Map<String, String> form, Type type,
                           ResponseListener<T> listener) {
        super(Method.POST, url, params, null, type, listener, null);
        this.form = form;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley's getBody encodes what getParams returns, so the form fields, and not the address
        // parameters, form the POST body.
        return form;
    }
}
