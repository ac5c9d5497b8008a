/*
 * Model for the history screen that only passes the lifecycle transformer on to RequestLoader and
 * adds no requests.
 */
package com.fenrivio.zai.live.feature.history;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

class WatchHistoryModel extends RequestLoader{
    public WatchHistoryModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }
}
