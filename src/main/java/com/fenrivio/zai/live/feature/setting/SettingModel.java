/*
 * Sends the settings screen's network requests: each method hands an ApiClient call and the
 * caller's observer to RequestLoader.request, which receives the lifecycle transformer through the
 * constructor. submitFeedback also builds the form fields for the feedback call.
 */
package com.fenrivio.zai.live.feature.setting;

import android.os.Build;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.QQConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

class SettingModel extends RequestLoader {

    public SettingModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    public void fetchQQConfig( EmptyObserver<QQConfig> subscriber) {
        request(ApiClient.getApi().getQQConfig(), subscriber);
    }

    public void fetchSwitchState( EmptyObserver<Boolean> observer) {
        request(ApiClient.getApi().getSwitchState(), observer);
    }

    /**
     * Sends msg, contact and attachinfo as string form fields.
     */
    public void submitFeedback(String msg, String contact, EmptyObserver<Object> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        params.put("contact", contact);
        try {
            // For example, SDK level 28 gives "4.1.7|28|" followed by the manufacturer, a bar and
            // the model; if this fails, the request still goes out without attachinfo.
            String ext = "4.1.7" + '|' + Build.VERSION.SDK_INT + '|' + Build.MANUFACTURER + '|' + Build.MODEL;
            params.put("attachinfo", ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiClient.getApi().feedback(params), observer);
    }
}
