/*
 * Describes an app to download through name, downloadUrl, desp, pkgName and version, and is
 * Serializable.
 */
package com.rensatia.apklib;

import java.io.Serializable;

public interface ApkInfo extends Serializable {

    public String name();

    public String downloadUrl();

    public String desp();

    public String pkgName();

    public String version();
}
