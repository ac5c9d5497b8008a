/*
 * Shadows Toast so that text toasts carry the system toast layout when the app targets below SDK
 * 30, as they do on a device. The int overload resolves its text and reuses the CharSequence path,
 * so both overloads behave the same.
 */
package com.fenrivio.zai.live;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's text toasts never have a view, whatever the app targets. On a device an app that
 * targets below SDK 30 (this one targets 26) gets the system's toast layout with the text on it.
 * Set for every test in robolectric.properties.
 */
@Implements(Toast.class)
public class LegacyTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Starts from Robolectric's own toast, so the text checks the tests make through
        // ShadowToast still apply to it.
        Toast toast = ShadowToast.makeText(context, text, duration);
        // R is SDK 30; with a target of 26 this branch runs, while targets of 30 and above keep
        // the view-less toast.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            // The framework layout is found by name at runtime and inflated with no parent.
            View view = LayoutInflater.from(context).inflate(
                    Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
        }
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // Resolving the resource to text first sends this overload through the same view handling.
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
