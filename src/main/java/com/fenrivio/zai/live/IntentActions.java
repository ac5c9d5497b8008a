/*
 * Groups intent action strings; ACTION_PERMISSION is built from the application id, giving
 * com.fenrivio.zai.live.permisson.ACTION.
 */
package com.fenrivio.zai.live;

public final class IntentActions {

    public static final class PermissionActions {

        public static final String ACTION_PERMISSION = BuildConfig.APPLICATION_ID + ".permisson.ACTION";
        public static final String ACTION_MIPUSH_RECEIVE = "com.fenrivio.zai.live.permission.MIPUSH_RECEIVE";
    }


}
