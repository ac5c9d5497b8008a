/*
 * Read-only record for a platform entry; show defaults to false, so an entry counts as hidden
 * unless its data sets it, and the package name and download URL are raw strings that are not
 * checked here.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class GamePlatform implements Serializable {

    private boolean show;
    private String displayname;
    private String iconurl;
    private String android_package_name;
    private String androiddownloadurl;

    public boolean isShow() {
        return show;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getAndroid_package_name() {
        return android_package_name;
    }

    public String getAndroiddownloadurl() {
        return androiddownloadurl;
    }
}
