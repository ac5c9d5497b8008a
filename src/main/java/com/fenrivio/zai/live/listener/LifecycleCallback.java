/*
 * Callback contract with argument-free start and finish notifications.
 */
package com.fenrivio.zai.live.listener;

public interface LifecycleCallback {
    void onStart();
    void onFinish();
}
