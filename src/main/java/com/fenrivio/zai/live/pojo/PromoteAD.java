/*
 * Read-only promotion record holding a position, text, image and target URLs, and an APK package
 * and version; apkVersion is a string, so comparing versions needs parsing, and every field stays
 * null until deserialization fills it.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class PromoteAD implements Serializable {

    private String pos;
    private String title;
    private String descrption;
    private String imgUrl;
    private String url;
    private String apkPkg;
    private String apkVersion;

    public String getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public String getDescrption() {
        return descrption;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getApkPkg() {
        return apkPkg;
    }

    public String getApkVersion() {
        return apkVersion;
    }
}
