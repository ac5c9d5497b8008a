/*
 * Read-only wrapper around the same parameter map an ApiRequest was built with, passed to an
 * ActionCallback so it can tell which request answered.
 */
package com.evrovan.gameworld.network;

import java.util.Map;

/**
 * What an answered ApiRequest was asked with: its query parameters (for a follow, "id",
 * "operate" and the caller's "tag").
 */
public class ApiResponse {

    private final Map<String, String> params;

    ApiResponse(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
