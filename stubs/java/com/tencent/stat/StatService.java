// Stand-in for the Tencent MTA SDK (com.tencent.stat): events are dropped, no network.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

/**
 * Every method body is empty. The context is not kept, and registerActivityLifecycleCallbacks adds
 * no callbacks to the Application, so activity pages are not tracked. Begin and end events are not
 * paired into anything.
 */
public class StatService {
    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
    }
}
