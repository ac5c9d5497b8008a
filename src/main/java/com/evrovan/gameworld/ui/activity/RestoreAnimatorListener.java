/*
 * Removes one expanded icon once its return animation finishes, by editing FloatIconActivity's
 * iconBox and childIcons fields directly.
 */
package com.evrovan.gameworld.ui.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.evrovan.gameworld.ui.view.AsyncImageBroderView;

/**
 * End of one icon's way back under the small icon in FloatIconActivity: the icon leaves the box
 * and the list, so the screen is back where it started and a tap on the icon expands anew.
 */
class RestoreAnimatorListener extends AnimatorListenerAdapter {

    private final FloatIconActivity activity;
    private final AsyncImageBroderView icon;

    RestoreAnimatorListener(FloatIconActivity activity, AsyncImageBroderView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This is done at the end rather than the start so the icon stays on screen while it moves
        // back. The view and its list entry go together so the box and childIcons stay in step.
        activity.iconBox.removeView(icon);
        activity.childIcons.remove(icon);
    }
}
