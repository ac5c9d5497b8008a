// Stand-in for the relocated GSY-style cover player (no registry serves it); no decoder or renderer.
package com.nortebex.playerlib.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List player with a cover image; progress is the chosen start point in percent of the duration.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private int progress;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
