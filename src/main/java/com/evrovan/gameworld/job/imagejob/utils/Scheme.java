/*
 * Sorts an image address into a kind by its case-insensitive prefix, treating a bare absolute path
 * as a local file, and crop removes that prefix again so the rest can be used on its own.
 */
package com.evrovan.gameworld.job.imagejob.utils;

import java.util.Locale;

/**
 * Where an image address points: the web, a local file ("file://..." or an absolute path), a
 * drawable of the app ("drawable://" + resource id) or an asset ("assets://" + path).
 */
public enum Scheme {
    HTTP("http://"),
    HTTPS("https://"),
    FILE("file://"),
    DRAWABLE("drawable://"),
    ASSETS("assets://"),
    UNKNOWN("");

    private final String prefix;

    Scheme(String prefix) {
        this.prefix = prefix;
    }

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            String lower = uri.toLowerCase(Locale.US);
            for (Scheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
            if (uri.startsWith("/")) {
                return FILE;
            }
        }
        return UNKNOWN;
    }

    /** The address without this scheme's prefix. */
    public String crop(String uri) {
        return uri.substring(uri.toLowerCase(Locale.US).startsWith(prefix) ? prefix.length() : 0);
    }
}
