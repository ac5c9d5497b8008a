/*
 * Serializable accessor contract for name, download URL, version, desp and package name strings.
 */
package com.fenrivio.zai.live.listener;

import java.io.Serializable;

public interface ApkInfo extends Serializable {
    String name() ;
    String downloadUrl() ;
    String version() ;
    String desp() ;
    String pkgName() ;
}
