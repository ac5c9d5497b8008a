/*
 * A thin subclass that passes the url on to the detection engine's Resource. A null or an empty
 * referer both become null, and the third argument is always null.
 */
package com.evrovan.gameworld.detect;

import android.text.TextUtils;

/**
 * A page to detect streams on, in the form the sogo SDK's DetectEngine takes. An empty referer
 * sends none.
 */
public class Resource extends com.sogo.detect.Resource {

    /**
     * crackerId names the site parser the original SDK picked for the page. The engine in use reads
     * the page itself and has no site parsers, so the id is not passed on.
     */
    public Resource(String url, String referer, String crackerId) {
        super(url, TextUtils.isEmpty(referer) ? null : referer, null);
    }
}
