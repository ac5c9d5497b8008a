/*
 * Application subclass that sets up two things App's start-up relies on, then runs that start-up
 * unchanged.
 */
package com.fenrivio.zai.live;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The app as the host starts it. A device installs the app with a native library folder, which
 * Fresco's SoLoader reads at start-up; Robolectric's package has none, so this names one.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        // The folder is named as files dir's sibling, e.g. <data dir>/lib, and is only named, not
        // created.
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir().getParentFile(), "lib").getPath();
        // The older start-up reads its settings through Utils before App hands it the application;
        // on a device Utils finds the application itself, under Robolectric it would keep the one
        // of the test before.
        Utils.init(this);
        // Called last so the library folder and Utils are both in place before App's start-up
        // reads them.
        super.onCreate();
    }
}
