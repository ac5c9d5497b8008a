/*
 * Application entry point that hands startup to Tinker's loader, with every Tinker feature enabled
 * and the delegate application class named by string.
 */
package com.fenrivio.zai.live;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class SampleApplication extends TinkerApplication {


    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.fenrivio.zai.live.App",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
