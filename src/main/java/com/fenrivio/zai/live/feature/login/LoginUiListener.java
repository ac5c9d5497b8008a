/*
 * Forwards QQ login callbacks to LoginActivity: cancel, completion with the raw response, and
 * error.
 */
package com.fenrivio.zai.live.feature.login;

import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

/**
 * 处理QQ登录后各种情况下调用的窗口状态的改变
 */

public class LoginUiListener implements IUiListener {
    /**
     * Held weakly so a pending SDK callback does not keep a closed activity alive; once the
     * activity is collected, every callback is dropped without effect.
     */
    WeakReference<LoginActivity> activityRef;

    public LoginUiListener(LoginActivity activity) {
        activityRef = new WeakReference<>(activity);

    }

    @Override
    public void onCancel() {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            activity.onLoginCancel();
        }
    }

    @Override
    public void onComplete(Object o) {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            activity.onQQLoginSuccess(o);
        }
    }

    @Override
    public void onError(UiError uiError) {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            activity.onQQLoginError(uiError);
        }
    }
}
