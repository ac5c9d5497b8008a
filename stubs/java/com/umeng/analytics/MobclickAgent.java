// Stand-in for the Umeng analytics SDK (com.umeng.analytics): events are dropped, no network.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * All bodies are empty: onResume/onPause and onPageStart/onPageEnd record no sessions or page
 * times, setScenarioType changes nothing, and onEvent drops both the id and any properties map.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> properties) {
    }
}
