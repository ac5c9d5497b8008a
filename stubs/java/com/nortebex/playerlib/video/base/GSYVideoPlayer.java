// Stand-in for the relocated GSY-style player (no registry serves it); no decoder or renderer.
package com.nortebex.playerlib.video.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Only the constructors are kept, unlike GSYVideoPlayer, which adds its own playback controls.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
