// Stand-in for Crosswalk (org.xwalk.core): there is no Crosswalk runtime; web pages use the system WebView, so the preferences change nothing.
package org.xwalk.core;

public class XWalkPreferences {
    public static void setValue(String key, boolean enabled) {
    }
}
