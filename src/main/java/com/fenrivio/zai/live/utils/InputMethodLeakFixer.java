/*
 * Tracks which view has focus and, once that view leaves its window, waits for the main thread to
 * go idle before tidying InputMethodManager through reflection. A focus change moves one
 * attach-state listener onto the newly focused view, and a detach queues this object as a one-shot
 * idle handler. The idle pass reads the manager's next served view and then either listens to it
 * again, asks its Activity's decor view to take focus, or calls the finish-input method. Every
 * callback uses Looper.myQueue(), so all of them must run on the looper thread that owns the
 * views.
 */
package com.fenrivio.zai.live.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InputMethodLeakFixer implements
        MessageQueue.IdleHandler,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        View.OnAttachStateChangeListener {

    private final InputMethodManager inputMethodManager;

    /**
     * InputMethodManager中用作同步锁的字段
     */
    private final Field servedViewField;

    /**
     * InputMethodManager中输入法输入的目标控件字段
     */
    private final Field nextServedViewField;

    /**
     * InputMethodManager中用于结束输入的方法
     */
    private final Method finishInputLockedMethod;

    InputMethodLeakFixer(InputMethodManager inputMethodManager,
                         Field servedViewField,
                         Field nextServedViewField,
                         Method finishInputLockedMethod) {
        this.inputMethodManager = inputMethodManager;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
        this.finishInputLockedMethod = finishInputLockedMethod;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus returns early, so the listener stays on the old focused view.
        if (newFocus == null) return;
        if (oldFocus != null) {
            oldFocus.removeOnAttachStateChangeListener(this);
        }
        // Focus has moved, so any cleanup already queued for the earlier view's detach is dropped.
        Looper.myQueue().removeIdleHandler(this);
        newFocus.addOnAttachStateChangeListener(this);
    }

    /**
     * 在控件脱离DecorView的时候触发，该方法会添加一个{@link android.os.MessageQueue.IdleHandler}对象，
     * 在主线程空闲的时候通知InputMethodManager做清理工作
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        // Removing before adding keeps at most one copy of this handler in the queue when several
        // views detach before the thread goes idle.
        Looper.myQueue().removeIdleHandler(this);
        Looper.myQueue().addIdleHandler(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * 该方法会在主线程空闲的时候调用
     */
    @Override
    public boolean queueIdle() {
        flushInputMethod();
        // Returning false removes the handler after a single run, so a later detach must queue it
        // again.
        return false;
    }

    private void flushInputMethod() {
        try {
            Object servedView = servedViewField.get(inputMethodManager);
            // Locks on the object read from servedViewField, the manager's lock field, while the
            // next served view is read and acted on.
            synchronized (servedView) {
                View nextServedView = (View) nextServedViewField.get(inputMethodManager);
                if (nextServedView != null) {
                    // A window that is not GONE counts as still live, so only the listener is
                    // renewed and input is not finished.
                    if (nextServedView.getWindowVisibility() != View.GONE) {
                        // 重新监听View的Attach状态
                        nextServedView.removeOnAttachStateChangeListener(this);
                        nextServedView.addOnAttachStateChangeListener(this);
                    } else {
                        // 找到view所在的Activity
                        Activity activity = findActivity(nextServedView.getContext());
                        // With no Activity reachable from the view's context, or no window, there
                        // is no decor view to check, so input is finished right away.
                        if (activity == null || activity.getWindow() == null) {
                            finishInputLockedMethod.invoke(inputMethodManager);
                            return;
                        }
                        View decorView = activity.getWindow().peekDecorView();
                        // 宿主Activity的DecorView已不可见时，通知InputMethodManager结束输入
                        if (decorView.getWindowVisibility() == View.GONE) {
                            finishInputLockedMethod.invoke(inputMethodManager);
                        } else {
                            // 仍然有效则无需清理，重新获取焦点
                            decorView.requestFocusFromTouch();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. Reaching the Application, a
        // context that is not a wrapper, or a wrapper whose base is itself gives null; the last
        // check stops an endless loop.
        while (!(context instanceof Application)) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext == context) {
                    return null;
                }
                context = baseContext;
            } else {
                return null;
            }
        }
        return null;
    }
}
