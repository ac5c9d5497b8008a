// Stand-in for the QQ Connect SDK (com.tencent.connect): no QQ server is reached, the profile request reports failure.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.reportUnavailable(listener);
    }
}
