// Stand-in for NewbieGuide (com.app.hubert.guide): shows the pages one after another over the activity's decor view.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFERENCES_NAME = "NewbieGuide";

    private final Builder builder;
    private final FrameLayout decorView;
    private final SharedPreferences preferences;
    private GuideLayout currentLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.decorView = (FrameLayout) builder.activity.getWindow().getDecorView();
        this.preferences = builder.activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Shows the guide unless its label has already been shown showCounts times. */
    public void show() {
        final int showed = preferences.getInt(builder.label, 0);
        if (showed >= builder.showCounts || builder.guidePages.isEmpty()) {
            return;
        }
        // Posted so the highlighted views are laid out before their positions are read.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (current >= 0) {
                    return;
                }
                preferences.edit().putInt(builder.label, showed + 1).apply();
                showPage(0);
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    private void showPage(int index) {
        removeCurrentLayout();
        current = index;
        currentLayout = new GuideLayout(builder.activity, builder.guidePages.get(index), this);
        decorView.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Goes to the next page, or removes the guide after the last one. */
    void onPageDismissed() {
        if (current < builder.guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (currentLayout == null) {
            return;
        }
        removeCurrentLayout();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void removeCurrentLayout() {
        if (currentLayout != null) {
            View layout = currentLayout;
            currentLayout = null;
            decorView.removeView(layout);
        }
    }
}
