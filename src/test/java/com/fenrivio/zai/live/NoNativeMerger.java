package com.fenrivio.zai.live;

import com.evrovan.v.myffmpeg.NativeMerger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native TS-to-MP4 remuxer (libmyffmpeg) is not to be had on this host; without it, loading
 * NativeMerger throws UnsatisfiedLinkError, which on a device crashes only the merge service's own
 * process but here would end the test. This stands in for the native step as a merge that is not
 * available: nothing is loaded and ts2mp4 reports failure. Set for every test in
 * robolectric.properties.
 */
@Implements(NativeMerger.class)
public class NoNativeMerger {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean ts2mp4(String tsPath, String mp4Path) {
        return false;
    }

    @Implementation
    protected boolean logcat() {
        return false;
    }
}
