/*
 * Read-only push action with an action string, a URL, a package and class name, and a nested
 * custom part holding type and data strings. Any of these, custom included, can be null, so check
 * them before dereferencing.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class UPushCustomAction implements Serializable {

    private String action;
    private String url;
    private String packageName;
    private String className;
    private CustomBean custom;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public CustomBean getCustom() {
        return custom;
    }

    /**
     * Serializable so that an action whose custom is set can still be serialized along with it.
     */
    public static class CustomBean implements Serializable {

        private String type;
        private String data;

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
