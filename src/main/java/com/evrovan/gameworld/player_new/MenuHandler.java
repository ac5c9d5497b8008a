/*
 * Turns message ids into calls on a PlayerMenu on the main thread, so whoever posts a delayed id
 * gets the matching menu step when it fires. Each message first resolves the weak reference and is
 * dropped once the menu has been collected. Two cases reschedule themselves: 1011 keeps the
 * progress display ticking on whole seconds, and 1013 starts a chain of 1014 messages that count
 * buffering seconds in cacheStep, a counter used only by those two cases.
 */
package com.evrovan.gameworld.player_new;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs the delayed steps PlayerMenu posts by message id: hiding panels after their slide
 * animations, the progress and buffering loops, recording steps and the guide. Holds the menu only
 * weakly, so pending messages do not keep a closed player alive.
 */
public class MenuHandler extends Handler {

    /** The buffering text counts to this many steps, one a second, before playback is retried. */
    private static final int CACHE_STEPS = 10;

    private final WeakReference<PlayerMenu> menuRef;
    /**
     * Seconds of the current buffering run: 1013 sets it to 0 and each 1014 adds one; it is
     * touched only on the main looper, so it needs no locking.
     */
    private int cacheStep;

    public MenuHandler(PlayerMenu menu) {
        // Bound to the main looper whatever thread builds the handler, so every menu call below
        // runs on the UI thread.
        super(Looper.getMainLooper());
        menuRef = new WeakReference<PlayerMenu>(menu);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerMenu menu = menuRef.get();
        if (menu == null) {
            // Queued messages that outlive the menu do nothing, and the repeating cases stop here
            // because they never reach their resend.
            return;
        }
        switch (msg.what) {
            case 1000: // header texts once the type visibility is applied
                menu.updateInfoTexts();
                break;
            case 1002: // header slid out
                menu.hideHeader();
                break;
            case 1004: // bottom bar slid out
                menu.hideBottom();
                break;
            case 1006: // left panel slid out
                menu.hideLeftPanel();
                break;
            case 1008: // right panel slid out
                menu.hideRightPanel();
                break;
            case 1001: // header slid in
            case 1003: // bottom bar slid in
            case 1007: // left panel slid in
            case 1009: // right panel slid in
                // The views were made visible before their slide-in started; nothing is left to do.
                break;
            case 1005: // hide the controls
                menu.showPanels();
                break;
            case 1010: // show the controls
                menu.hidePanels();
                break;
            case 1011: // progress: updated once a second while the bottom bar shows and no drag runs
                // The delay lands the next tick on the next whole second of playback: at position
                // 2350 ms it is 1000 - 350 = 650 ms, arriving at 3000. The loop ends by itself
                // once a drag starts or the bottom bar is hidden, and 1011 must be posted again to
                // restart it.
                int position = menu.updateProgress();
                if (!menu.isDragging && menu.bottomRoot != null && menu.bottomRoot.getVisibility() == View.VISIBLE) {
                    sendEmptyMessageDelayed(1011, 1000 - (position % 1000));
                }
                break;
            case 1012: // drag, volume and brightness tips
                menu.hideDragTips();
                break;
            case 1013: // buffering started: the loading text counts up from 0
                cacheStep = 0;
                menu.updateCachePercent(cacheStep);
                sendEmptyMessageDelayed(1014, 1000);
                break;
            case 1014: // one more second of buffering; at CACHE_STEPS the menu restarts playback
                cacheStep++;
                menu.updateCachePercent(cacheStep);
                // Counting stops at the tenth step: with 1013 at 0 s the menu sees 0, 1, and so on
                // up to 10 at second 10, and no further 1014 is sent.
                if (cacheStep < CACHE_STEPS) {
                    sendEmptyMessageDelayed(1014, 1000);
                }
                break;
            case 1016: // quality popup
                menu.dismissMultiSrcTab();
                break;
            case 2002: // short recording released: stop after the grace second
            case 2222: // long enough recording released
                menu.stopRecording();
                break;
            case 2003:
                menu.hideLongPressHint();
                break;
            case 2004: // "录制取消" shown long enough
                menu.hideRecordingText();
                break;
            case 2005: // record button usable again after prepare or a finished recording
                menu.setRecordBtnCanUse();
                break;
            case 2006: // held for the minimum recording time
                menu.setRecordingBiggerThanMinTime();
                break;
            case 30000: // guide step shown: enable or close the guide
                menu.updateGuideButton();
                break;
            case 30001: // first prepared live stream in full screen: start the guide
                menu.runGuideStep();
                break;
            case 30002:
                menu.startHighlightAnim();
                break;
            default:
                break;
        }
    }
}
