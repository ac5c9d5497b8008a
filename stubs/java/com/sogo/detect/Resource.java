// Stand-in for the sogo stream-detection SDK (no registry serves it).
package com.sogo.detect;

import java.util.Map;

/**
 * A page to detect streams on.
 */
public class Resource {

    private String url;
    private String referer;
    private Map<String, String> headers;

    public Resource(String url, String referer, Map<String, String> headers) {
        this.url = url;
        this.referer = referer;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getReferer() {
        return referer;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
