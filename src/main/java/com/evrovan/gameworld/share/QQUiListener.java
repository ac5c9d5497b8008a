/*
 * A single shared listener handed to the QQ SDK share calls. Only a completed share has an effect:
 * it sends an app-wide broadcast through the application object. Errors and cancels are ignored,
 * so the page gets no callback for them.
 */
package com.evrovan.gameworld.share;

import android.content.Intent;

import com.fenrivio.zai.live.App;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Listener for shares to QQ and Qzone from the anchor-fight page: a completed share is broadcast
 * as "action_anchor_fight_share_ok", which the page answers by calling its H5 callback.
 */
public class QQUiListener implements IUiListener {

    /**
     * Created eagerly and holds no state, so one instance can serve every share.
     */
    private static final QQUiListener INSTANCE = new QQUiListener();

    public static QQUiListener getInstance() {
        return INSTANCE;
    }

    private QQUiListener() {
    }

    @Override
    public void onComplete(Object response) {
        App.getApp().sendBroadcast(new Intent("action_anchor_fight_share_ok"));
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
