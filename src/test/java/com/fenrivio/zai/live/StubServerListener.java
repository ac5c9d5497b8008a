/*
 * JUnit run listener that starts the stub server once, before the first test and any application,
 * and routes the app's HTTP and HTTPS traffic to it through JVM proxy properties. A second server
 * instance on port 80 serves connections that ignore the proxy.
 */
package com.fenrivio.zai.live;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.StubServer;

/**
 * Starts the stub server before the first test, before any application is created, and points
 * the JVM's HTTP and HTTPS proxies at it, so no request of the app leaves this machine.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // Port 0 lets the server take any free port; port() reports which one, so the proxy
        // settings below use it.
        StubServer server = StubServer.start(0);
        // Loopback, so every proxied request ends on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // https:// requests (sign-in SDKs, crash reports) go there too and are refused.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // The APK downloader connects without a proxy: stubs/server/hosts names this machine as
        // the download host, which answers on the http port.
        StubServer.start(80);
    }
}
