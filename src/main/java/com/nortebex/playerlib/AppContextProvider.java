/*
 * Keeps the application context in a static field that init fills and getContext reads. getContext
 * returns null until init has run once, and a later init call replaces the stored context.
 */
package com.nortebex.playerlib;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for player classes that have no view or activity at hand.
 */
public class AppContextProvider {

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    private static Context context;

    private AppContextProvider() {
    }

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
