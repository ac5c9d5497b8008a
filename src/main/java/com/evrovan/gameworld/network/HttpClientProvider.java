/*
 * Lazily shares one OkHttpClient across every caller through an eagerly built singleton, so
 * connections and threads are pooled once.
 */
package com.evrovan.gameworld.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the older generation, shared by the image pipeline, the uploads and
 * the OkHttp calls of RequestFactory.
 */
public class HttpClientProvider {

    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    /**
     * Built once when the class loads: up to 15 s to connect, 30 s between reads and 60 s between
     * writes; other settings are OkHttp's defaults.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    private HttpClientProvider() {
    }

    public OkHttpClient getClient() {
        return client;
    }
}
