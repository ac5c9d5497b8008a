/*
 * One listener per icon: each hides its own icon when its fold ends, and whichever icon ends last
 * closes FloatIconActivity.
 */
package com.evrovan.gameworld.ui.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.evrovan.gameworld.ui.view.AsyncImageBroderView;

/**
 * End of one icon's fold animation in FloatIconActivity: the icon is hidden, and when every icon
 * has folded the screen closes (its finish removes the icons).
 */
class CollapseAnimatorListener extends AnimatorListenerAdapter {

    private final FloatIconActivity activity;
    private final AsyncImageBroderView icon;

    CollapseAnimatorListener(FloatIconActivity activity, AsyncImageBroderView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.setVisibility(View.GONE);
        // An icon that is not GONE means another fold is still running. With three icons, the
        // first two listeners return here and only the third reaches finish.
        for (AsyncImageBroderView child : activity.childIcons) {
            if (child.getVisibility() != View.GONE) {
                return;
            }
        }
        // Skips finish when the screen is already closing, so a late animation end cannot finish
        // it twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
