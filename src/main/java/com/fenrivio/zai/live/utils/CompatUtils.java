/*
 * fixInputMethodLeak takes the Application and hooks every Activity created after it is called;
 * the clear methods act when an Activity goes away and drop references that system singletons or
 * static maps still hold to it or its views. clearInputMethodViews and clearHuaweiInputMethodLeak
 * null a field only when the view in it belongs to that Activity, clearHuaweiWindowCtrlActivities
 * removes the map entry under the Activity's hash code, and clearGestureBoostContext clears its
 * context whatever it refers to.
 */
package com.fenrivio.zai.live.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Works around system leaks that keep a destroyed Activity reachable (InputMethodManager and some
 * Huawei framework classes). Every fix is done by reflection and silently skipped when the field
 * does not exist on the device.
 */
public class CompatUtils {

    /**
     * Installs an {@link InputMethodLeakFixer} on the decor view of every Activity created from now
     * on.
     */
    public static void fixInputMethodLeak(Application application) {
        // Looked up once from the Application and captured by the callback below, so the fixer of
        // every Activity shares this one manager.
        final InputMethodManager inputMethodManager =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service ends setup before any callback is registered, so no Activity gets a
        // fixer.
        if (inputMethodManager == null) {
            return;
        }
        final Field servedViewField;
        final Field nextServedViewField;
        final Method finishInputLockedMethod;
        // All three members are looked up before anything is registered, so if any one is absent
        // on this platform the method returns with nothing installed and no Activity ever gets a
        // partial fixer.
        try {
            servedViewField = InputMethodManager.class.getDeclaredField("mH");
            servedViewField.setAccessible(true);
            nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServedViewField.setAccessible(true);
            // Looked up with no parameter types; if the platform's method takes arguments,
            // getDeclaredMethod throws NoSuchMethodException and the catch below ends setup.
            finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
            finishInputLockedMethod.setAccessible(true);
        } catch (Exception e) {
            return;
        }
        // Each call registers one more callback, so calling this method twice gives every new
        // Activity two fixers.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each Activity gets its own fixer built from the shared manager and reflected
                // members; nothing removes it when the Activity is destroyed, so it lives as long
                // as that view tree.
                InputMethodLeakFixer fixer = new InputMethodLeakFixer(inputMethodManager,
                        servedViewField, nextServedViewField, finishInputLockedMethod);
                // getDecorView creates the window's decor if it does not exist yet, and the
                // listener then fires on every focus move in that window's view tree.
                activity.getWindow().getDecorView().getRootView().getViewTreeObserver()
                        .addOnGlobalFocusChangeListener(fixer);
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Clears the views InputMethodManager still holds when they belong to this Activity.
     */
    public static void clearInputMethodViews(Activity activity) {
        // A null manager means there is nothing to clear for this Activity.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so a name missing on this platform skips only itself and
        // the others are still checked.
        String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : names) {
            // Catching Throwable also absorbs Errors, so no failure in the reflection below
            // reaches the caller.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // The field is cleared only when it holds a View whose context is this exact
                // Activity, compared by identity; a null, a view from another Activity or a view
                // whose context wraps the Activity is left in place.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Huawei keeps one HwChangeButtonWindowCtrl per Activity in a static map keyed by the
     * Activity's hash code.
     */
    public static void clearHuaweiWindowCtrlActivities(Activity activity) {
        try {
            // On devices without this class, Class.forName throws and the catch swallows it, which
            // makes the method do nothing there.
            Class<?> clazz = Class.forName("android.app.HwChangeButtonWindowCtrl");
            Field field = clazz.getDeclaredField("mInstanceMap");
            field.setAccessible(true);
            // get(null) reads a static field; if the field is not static it throws, and the method
            // ends without changes.
            Object map = field.get(null);
            // remove receives activity.hashCode() boxed as an Integer, so it removes an entry only
            // when the map is keyed by Integers equal to that hash; any other keying leaves the
            // map unchanged.
            if (map instanceof Map) {
                ((Map<?, ?>) map).remove(activity.hashCode());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Huawei's InputMethodManager keeps the last served view in mLastSrvView.
     */
    public static void clearHuaweiInputMethodLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        try {
            // On builds whose InputMethodManager has no mLastSrvView, the NoSuchFieldException is
            // swallowed and nothing changes.
            Field field = InputMethodManager.class.getDeclaredField("mLastSrvView");
            field.setAccessible(true);
            Object value = field.get(imm);
            // Uses the same ownership check as clearInputMethodViews: only a View whose context is
            // this Activity is cleared.
            if (value instanceof View && ((View) value).getContext() == activity) {
                field.set(imm, null);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Huawei's GestureBoostManager singleton keeps the Context of the first Activity it saw.
     */
    public static void clearGestureBoostContext() {
        // Takes no Activity because it clears the singleton's mContext unconditionally, not only
        // when that context matches a particular Activity.
        try {
            Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = clazz.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Object manager = instanceField.get(null);
            // A null singleton means there is no instance to clear, so the second lookup is
            // skipped.
            if (manager != null) {
                // The context field is read from the same class as the singleton and set on the
                // instance fetched above.
                Field contextField = clazz.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(manager, null);
            }
        } catch (Throwable ignored) {
        }
    }
}
