// Stand-in for the Umeng/agoo Huawei push channel (org.android.agoo.huawei): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application context) {
    }
}
