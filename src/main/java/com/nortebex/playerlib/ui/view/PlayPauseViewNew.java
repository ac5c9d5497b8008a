package com.nortebex.playerlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nortebex.playerlib.R;

public class PlayPauseViewNew extends PlayPauseView {
    public static int STATE_PAUSE2 = 0;
    public static int STATE_PLAY2  = 1;
    private int       state2       = STATE_PLAY2;

    public PlayPauseViewNew(Context context) {
        super(context);
    }

    public PlayPauseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.btn_bg_selector);
        // Runs after the parent constructor has set its own play icon, and replaces it with this
        // class's play icon.
        updateIcon();
    }

    /**
     * This is private, so it does not override the parent's updateIcon; setPaused and setPlaying
     * still call the parent's version.
     */
    private void updateIcon() {
        if (state2 == STATE_PLAY2) {
            setImageResource(R.drawable.video_play_new);
        } else {
            setImageResource(R.drawable.video_pause);
        }
    }

}
