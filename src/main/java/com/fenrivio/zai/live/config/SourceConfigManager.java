/*
 * Holds one process-wide table of per-source settings. load fetches the list from the API and
 * merges it into a concurrent map, and getSourceConfig reads from that map. setDanmuSwitch edits a
 * stored item in place, so the edit lasts only until a later load replaces that item.
 */
package com.fenrivio.zai.live.config;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-source playing options from the server, keyed by sourceEnum. Until load() has answered,
 * getSourceConfig returns null.
 */
public class SourceConfigManager {

    private static final SourceConfigManager INSTANCE = new SourceConfigManager();

    /**
     * ConcurrentHashMap rejects null keys, which is why both the loader and getSourceConfig filter
     * out nulls first.
     */
    private final Map<String, SourceConfigItem> configs = new ConcurrentHashMap<>();

    public static SourceConfigManager getInstance() {
        return INSTANCE;
    }

    private SourceConfigManager() {
    }

    public void load() {
        ApiClient.getApi().getSourceConfig()
                .compose(new SchedulersTransformer<>())
                .subscribe(new EmptyObserver<DataInfo<List<SourceConfigItem>>>() {
                    @Override
                    public void onNext(DataInfo<List<SourceConfigItem>> result) {
                        // Only code 10000 with a non-null list counts as a result; anything else
                        // leaves the map as it was. Entries are only added or overwritten, never
                        // removed.
                        if (result != null && result.getCode() == 10000 && result.getDatas() != null) {
                            for (SourceConfigItem item : result.getDatas()) {
                                if (item != null && item.getSourceEnum() != null) {
                                    // If two items share a sourceEnum, the later one in the list
                                    // wins.
                                    configs.put(item.getSourceEnum(), item);
                                }
                            }
                        }
                    }
                });
    }

    public SourceConfigItem getSourceConfig(String sourceEnum) {
        if (sourceEnum == null) {
            return null;
        }
        return configs.get(sourceEnum);
    }

    /**
     * Keeps the user's danmaku choice ("1" on, "2" off) for this source while the app runs.
     */
    public void setDanmuSwitch(String sourceEnum, String danmuSwitch) {
        SourceConfigItem item = getSourceConfig(sourceEnum);
        if (item != null) {
            // Does nothing when the config has not arrived yet.
            item.setDanmuSwitch(danmuSwitch);
        }
    }
}
