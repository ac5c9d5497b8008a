/*
 * Asks at runtime for the phone-state and external-storage permissions through RxPermissions, and
 * shows a warning toast when they are not granted.
 */
package com.fenrivio.zai.live.manager;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionHelper {
    private static final String TAG = "b";
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    private PermissionHelper() {
    }

    /**
     * CheckResult is suppressed because the subscription is not kept; any exception raised while
     * setting up the request is swallowed, so callers get no signal.
     */
    @SuppressLint("CheckResult")
    public void requestPhonePermissions(FragmentActivity activity) {
        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(granted -> {
                        // request emits one value that is true only when every listed permission
                        // is granted, so denying either one shows the warning.
                        if (!granted) {
                            Toast.makeText(App.getApp(), "未获得授权，可能会出现潜在问题", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
        }
    }
}
