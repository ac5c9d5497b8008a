/*
 * Subclass of ApiRequest that adds only a Parser-based GET constructor, the request type HomeApi
 * returns.
 */
package com.evrovan.gameworld.network;

import com.evrovan.gameworld.parse.Parser;

import java.util.Map;

/**
 * The request type HomeApi hands out; an ApiRequest under the name the old home page uses.
 */
public class Request<T> extends ApiRequest<T> {

    /**
     * Passes straight to the GET-with-Parser constructor of ApiRequest, so the answer goes to the
     * ResponseListener.
     */
    public Request(String url, Map<String, String> params, Parser<T> parser, ResponseListener<T> listener) {
        super(url, params, parser, listener);
    }
}
