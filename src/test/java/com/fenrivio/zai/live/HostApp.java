package com.fenrivio.zai.live;

import java.io.File;

/**
 * The app as the host starts it. A device installs the app with a native library folder, which
 * Fresco's SoLoader reads at start-up; Robolectric's package has none, so this names one.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir().getParentFile(), "lib").getPath();
        super.onCreate();
    }
}
