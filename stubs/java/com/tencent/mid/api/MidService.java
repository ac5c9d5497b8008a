// Stand-in for the Tencent MID SDK (com.tencent.mid): no device id service, returns the SDK's invalid id "0".
package com.tencent.mid.api;

import android.content.Context;

public class MidService {
    public static String getMid(Context context) {
        return "0";
    }
}
