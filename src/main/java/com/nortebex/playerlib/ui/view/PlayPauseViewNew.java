package com.nortebex.playerlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nortebex.playerlib.R;

public class PlayPauseViewNew extends PlayPauseView {
    public static int STATE_PAUSE2 = 0;
    public static int STATE_PLAY2  = 1;

    public PlayPauseViewNew(Context context) {
        super(context);
    }

    public PlayPauseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.btn_bg_selector);
    }

    /**
     * Overrides the parent's updateIcon, so the parent's constructor, setPaused and setPlaying show
     * this class's play icon. It reads the parent's state, which setPaused and setPlaying keep.
     */
    @Override
    protected void updateIcon() {
        if (state == STATE_PLAY) {
            setImageResource(R.drawable.video_play_new);
        } else {
            setImageResource(R.drawable.video_pause);
        }
    }

}
