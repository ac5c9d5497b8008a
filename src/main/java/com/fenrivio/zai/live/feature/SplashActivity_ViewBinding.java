/*
 * Connects SplashActivity's three view fields to the inflated layout and its skip button to
 * clickJump, and undoes that in unbind. The constructor looks each view up by id and fails through
 * Utils when a required one is missing; unbind nulls the fields and removes the listener.
 */
package com.fenrivio.zai.live.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View jumpView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        target.splashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'splashAd'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.jump, "field 'jump' and method 'clickJump'");
        target.jump = Utils.castView(view, R.id.jump, "field 'jump'", TextView.class);
        jumpView = view;
        // The debouncing listener drops a click that follows another too quickly, so one double
        // tap does not run clickJump twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickJump();
            }
        });
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splashAd = null;
        target.jump = null;
        target.logo = null;

        jumpView.setOnClickListener(null);
        jumpView = null;
    }
}
