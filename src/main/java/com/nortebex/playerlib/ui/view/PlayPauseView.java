/*
 * Image button that shows a play or pause icon according to its state field, starting in the play
 * state. setPaused and setPlaying change the state and redraw only when it actually changes.
 * updateIcon is the one place that maps state to a drawable, so a subclass can swap icons by
 * overriding it.
 */
package com.nortebex.playerlib.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nortebex.playerlib.R;

public class PlayPauseView extends AppCompatImageView {
    public static int STATE_PAUSE = 0;
    public static int STATE_PLAY  = 1;
    protected int     state       = STATE_PLAY;

    public PlayPauseView(Context context) {
        super(context);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.btn_bg_selector);
        // Called from the constructor, so an override in a subclass already runs here.
        updateIcon();
    }

    protected void updateIcon() {
        if (state == STATE_PLAY) {
            setImageResource(R.drawable.video_play);
        } else {
            setImageResource(R.drawable.video_pause);
        }
    }

    public void setPaused() {
        if (state == STATE_PAUSE)
            return;
        state = STATE_PAUSE;
        updateIcon();
    }

    public void setPlaying() {
        if (state == STATE_PLAY)
            return;
        state = STATE_PLAY;
        updateIcon();
    }
}
