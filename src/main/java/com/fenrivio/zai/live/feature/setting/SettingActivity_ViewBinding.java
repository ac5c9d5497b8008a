/*
 * Binds SettingActivity's view fields to views found by id under a root view and gives nine of
 * them debounced click listeners that all forward to target.onViewClicked. The constructor must
 * run after the activity's layout is in place, because every lookup is required and fails on a
 * missing id. The nine clickable views are also kept in this object's own fields so that unbind
 * can remove their listeners after the activity's fields are nulled. unbind may run once: it
 * clears target first, and a second call throws.
 */
package com.fenrivio.zai.live.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value is how unbind detects that the bindings were already
     * cleared.
     */
    private SettingActivity target;

    /**
     * Kept only so unbind can detach the listener from this same view; the other view fields serve
     * the same purpose.
     */
    private View viewIvBack;

    private View viewIcon;

    private View viewCleanCache;

    private View viewAllow2gVideo;

    private View viewSugg;

    private View viewChkUpd;

    private View viewTvLogout;

    private View viewTvAggrement;

    private View viewTvPrivacy;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window
     * content.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is absent, and castView
        // fails if the view is not an ImageView; the view is captured in the local view variable
        // so the listener can be attached to it.
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // A debouncing listener drops a further click that arrives right after one was handled, so
        // a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view calls this same onViewClicked, so the activity must tell
                // the views apart by id.
                target.onViewClicked(view);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step and gets no listener or saved field.
        target.aboutTitle = Utils.findRequiredViewAsType(source, R.id.about_title, "field 'aboutTitle'", RelativeLayout.class);
        target.icon = Utils.castView(view = Utils.findRequiredView(source, R.id.about_icon, "field 'icon' and method 'onViewClicked'"), R.id.about_icon, "field 'icon'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.aboutName = Utils.findRequiredViewAsType(source, R.id.about_name, "field 'aboutName'", TextView.class);
        target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
        target.qqConfig = Utils.findRequiredViewAsType(source, R.id.qq_config, "field 'qqConfig'", TextView.class);
        // cleanCache, allow2gVideo, sugg and chkUpd are SettingItemView instances that also
        // receive clicks.
        target.cleanCache = Utils.castView(view = Utils.findRequiredView(source, R.id.clean_cache, "field 'cleanCache' and method 'onViewClicked'"), R.id.clean_cache, "field 'cleanCache'", SettingItemView.class);
        viewCleanCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.enterPlayOptimization = Utils.findRequiredViewAsType(source, R.id.enter_play_optimization, "field 'enterPlayOptimization'", SettingItemView.class);
        target.allow2gVideo = Utils.castView(view = Utils.findRequiredView(source, R.id.allow_2g_video, "field 'allow2gVideo' and method 'onViewClicked'"), R.id.allow_2g_video, "field 'allow2gVideo'", SettingItemView.class);
        viewAllow2gVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.sugg = Utils.castView(view = Utils.findRequiredView(source, R.id.sugg, "field 'sugg' and method 'onViewClicked'"), R.id.sugg, "field 'sugg'", SettingItemView.class);
        viewSugg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.chkUpd = Utils.castView(view = Utils.findRequiredView(source, R.id.chk_upd, "field 'chkUpd' and method 'onViewClicked'"), R.id.chk_upd, "field 'chkUpd'", SettingItemView.class);
        viewChkUpd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.tvLogout = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'"), R.id.tv_logout, "field 'tvLogout'", TextView.class);
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvAggrement = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_aggrement, "field 'tvAggrement' and method 'onViewClicked'"), R.id.tv_aggrement, "field 'tvAggrement'", TextView.class);
        viewTvAggrement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // vDivider is bound as a plain View, so no cast is made.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.tvPrivacy = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'"), R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        viewTvPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the object is marked unbound even if a later
        // step fails.
        this.target = null;

        target.ivBack = null;
        target.aboutTitle = null;
        target.icon = null;
        target.aboutName = null;
        target.aboutVersion = null;
        target.qqConfig = null;
        target.cleanCache = null;
        target.enterPlayOptimization = null;
        target.allow2gVideo = null;
        target.sugg = null;
        target.chkUpd = null;
        target.linearLayout = null;
        target.tvLogout = null;
        target.tvAggrement = null;
        target.vDivider = null;
        target.tvPrivacy = null;
        target.llAgreement = null;

        // The listeners capture target, so removing them stops the views from keeping the activity
        // reachable after unbind.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewCleanCache.setOnClickListener(null);
        viewCleanCache = null;
        viewAllow2gVideo.setOnClickListener(null);
        viewAllow2gVideo = null;
        viewSugg.setOnClickListener(null);
        viewSugg = null;
        viewChkUpd.setOnClickListener(null);
        viewChkUpd = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
        viewTvAggrement.setOnClickListener(null);
        viewTvAggrement = null;
        viewTvPrivacy.setOnClickListener(null);
        viewTvPrivacy = null;
    }
}
