/*
 * Volley error listener that also gets the parsed answer of a request together with the parameters
 * it was sent with.
 */
package com.evrovan.gameworld.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives the answer of an action request (follow, unfollow) together with the parameters it
 * was sent with, so the caller can tell which action and which item it was.
 */
public interface ActionCallback extends Response.ErrorListener {

    /**
     * response holds the request's parameter map; result is the parsed answer, a Boolean for
     * createFollowRequest.
     */
    void onActionResult(ApiResponse response, Object result);

    @Override
    void onErrorResponse(VolleyError error);
}
