/*
 * Each startAnim throws away any running animator, resets and prepares the subclass, and then
 * builds a fresh linear animator from 0 to 1 whose updates and repeats go to the subclass hooks.
 * stopAnim removes the listeners before ending the animator and then resets. Detaching the view
 * from its window also stops it.
 */
package com.nortebex.playerlib.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Base of the loading views: runs one ValueAnimator whose repeat mode and count come from the
 * subclass and forwards its updates and repeats.
 */
public abstract class LVBase extends View {

    private static final long ANIM_DURATION = 500;

    private ValueAnimator valueAnimator;

    public LVBase(Context context) {
        this(context, null);
    }

    public LVBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onInit runs inside the superclass constructor, before the subclass's field initializers.
        // So values it assigns to fields that have initializers are overwritten afterward.
        onInit();
    }

    public void startAnim() {
        stopAnim();
        resetAnimation();
        prepareAnimation();
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Each cycle from 0 to 1 lasts 500 ms. The subclass's repeat count and repeat mode decide
        // how many cycles run and whether alternate cycles run backward.
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(getRepeatCount());
        valueAnimator.setRepeatMode(getRepeatMode());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LVBase.this.onAnimationUpdate(animation);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                LVBase.this.onAnimationRepeat(animation);
            }
        });
        valueAnimator.start();
    }

    public void stopAnim() {
        if (valueAnimator != null) {
            // Listeners are removed first, so end(), which jumps to the final value, sends no last
            // update to the subclass after the stop.
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
            valueAnimator.end();
            valueAnimator = null;
            resetAnimation();
            // Redraws once so that the state set by resetAnimation is shown.
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    protected abstract void prepareAnimation();

    protected abstract void onAnimationRepeat(Animator animation);

    protected abstract void onAnimationUpdate(ValueAnimator valueAnimator);

    /**
     * The returned value is ignored at both call sites.
     */
    protected abstract int resetAnimation();

    protected abstract void onInit();

    protected abstract int getRepeatMode();

    protected abstract int getRepeatCount();
}
