/*
 * Works like the circle's listener but restores the icons instead of folding them, so the screen
 * stays open; the tag must be a String game id.
 */
package com.evrovan.gameworld.ui.activity;

import android.view.View;

/**
 * Click on a game icon of FloatIconActivity's line (small mode): switches to that game (the
 * icon's tag is its id) and draws the icons back under the small icon.
 */
class LineIconClickListener implements View.OnClickListener {

    private final FloatIconActivity activity;

    LineIconClickListener(FloatIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchGame((String) v.getTag());
        activity.restoreIcons();
    }
}
