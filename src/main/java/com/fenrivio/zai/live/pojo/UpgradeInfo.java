/*
 * Upgrade details in which versionCode is a string, so comparing it with an int version code needs
 * parsing first; message and url may be null.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    private String versionCode;
    private String message;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
