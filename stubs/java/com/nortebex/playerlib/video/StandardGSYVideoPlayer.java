// Stand-in for the relocated GSY-style standard player (no registry serves it); no decoder or renderer.
package com.nortebex.playerlib.video;

import android.content.Context;
import android.util.AttributeSet;

import com.nortebex.playerlib.R;
import com.nortebex.playerlib.video.base.GSYVideoPlayer;

/**
 * The player with the standard control layout.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }
}
