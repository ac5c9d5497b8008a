/*
 * Single-method callback that receives a progress value as an int.
 */
package com.fenrivio.zai.live.listener;

public interface ProgressListener {
    void onProgress(int progress);
}
