/*
 * A single instance can serve every icon of the circle, because the game is read from the clicked
 * view's tag; that tag must be a String, or the cast throws.
 */
package com.evrovan.gameworld.ui.activity;

import android.view.View;

/**
 * Click on a game icon of FloatIconActivity's circle: switches to that game (the icon's tag is
 * its id) and folds the icons away, which closes the screen.
 */
class CircleIconClickListener implements View.OnClickListener {

    private final FloatIconActivity activity;

    CircleIconClickListener(FloatIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The game is switched before folding starts, because folding the last icon finishes the
        // screen.
        activity.switchGame((String) v.getTag());
        activity.collapseIcons();
    }
}
