package com.evrovan.gameworld.host;

/**
 * Where the older generation's requests go. RequestFactory builds every API address from these
 * at the time of the request, so the build-info screen can point the app at another server while
 * it runs.
 */
public class HostConfig {

    /** Base of the app API. */
    public static String host = "http://api.example";

    /** Base of the search-side pages (mvc/app/*.jsp: hot words, QQ group, platforms). */
    public static String sogouHost = "http://api.example";
}
