/*
 * Sends the update-config request with fixed app and os parameters plus, when one is given, the
 * install channel under qd. The observer receives the parsed UpdateConfig.
 */
package com.fenrivio.zai.live.feature.update;

import android.text.TextUtils;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.pojo.UpdateConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

class UpdateModel extends RequestLoader {


    public UpdateModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void checkUpdate(String channel, EmptyObserver<UpdateConfig> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("app", "gouzaizhibo");
        params.put("os", "android");
        // A null or empty channel leaves qd out of the map entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(channel)) {
            params.put("qd", channel);
        }
        request(ApiClient.getApi().getUpdateConfig(params), observer);
    }
}
