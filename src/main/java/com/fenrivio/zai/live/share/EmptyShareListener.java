/*
 * Provides one shared IUiListener whose callbacks do nothing, for QQ share calls whose outcome is
 * ignored.
 */
package com.fenrivio.zai.live.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Description: Empty分享监听
 */

public class EmptyShareListener implements IUiListener {

    private static final String TAG = "a";

    /**
     * Created eagerly with the class; the private constructor keeps this the only instance.
     */
    private static EmptyShareListener INSTANCE = new EmptyShareListener();

    private EmptyShareListener() {

    }

    public static EmptyShareListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
