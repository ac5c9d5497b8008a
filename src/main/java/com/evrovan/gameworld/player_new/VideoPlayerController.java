/*
 * Keeps one lazily built PlayerVideoView inside rootLayout and moves or resizes rootLayout's
 * layout params rather than the player itself. Control enters through play and attachTo or
 * setPlayingItem, then through the list's onScroll into followAnchor, which moves the overlay or
 * stops the clip, and through the menu's screen callbacks into setFullScreen, which swaps the
 * overlay between its saved inline size and the whole window. The owning screen must forward its
 * lifecycle calls so a clip pauses with the page, resumes only if the page paused it, and is
 * released on destroy.
 */
package com.evrovan.gameworld.player_new;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.utils.ToastUtils;

/**
 * Inline player of list and detail screens (recorded clips, anchor videos). One clip at a time
 * plays in a PlayerVideoView inside the screen's overlay layout (rootLayout), which is kept over
 * the video area of the playing item. The menu's screen switch turns the screen to landscape with
 * the overlay filling it, and back.
 * <p>
 * As the list's scroll listener it moves the overlay along with the item and stops the clip once
 * the item leaves the list.
 */
public class VideoPlayerController implements AbsListView.OnScrollListener,
        PlayerActionListeners.ScreenFullSmallListener, PlayerActionListeners.FinishActivityListener {

    /**
     * Whether a clip that was paused because the page went away plays on when the page returns.
     * play() sets it again.
     */
    public boolean autoPlay = true;

    private final Activity activity;
    private final View rootLayout;
    /**
     * May be null; isAnchorShown then relies on the anchor view's own isShown.
     */
    private final ListView listView;

    /**
     * Built by the first play() and reused for later clips; release() drops it.
     */
    private PlayerVideoView videoView;
    /** The item's video area the overlay covers, and the item's adapter position. */
    private View anchorView;
    /**
     * -1 while nothing is attached; it is compared with list rows only when listView is set.
     */
    private int playingPosition = -1;

    private boolean fullScreen;
    /**
     * Set only when pauseForPage actually paused a playing clip, so a clip the user paused is not
     * restarted on return.
     */
    private boolean pausedByPage;

    /** The overlay's inline size and place, kept while it fills the screen. */
    private int inlineWidth;
    private int inlineHeight;
    private int inlineLeft;
    private int inlineTop;

    /**
     * rootLayout is the overlay the player is put in; listView is the list whose items play, or
     * null on a screen with a single video area.
     */
    public VideoPlayerController(Activity activity, View rootLayout, ListView listView) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.listView = listView;
    }

    /**
     * Plays a clip in the overlay, replacing the one playing. from is the clip's info type
     * ("anchortime" for a recorded clip, which plays on any network); forcePlay is handed to
     * PlayerVideoView.setupPlayback.
     */
    public void play(String path, String title, boolean forcePlay, String from) {
        autoPlay = true;
        // A new clip clears the page-pause state, so an earlier pause can neither block nor
        // trigger its resume.
        pausedByPage = false;
        // The listeners are wired only when the view is first built; later clips reuse them.
        if (videoView == null) {
            videoView = new PlayerVideoView(activity);
            ((ViewGroup) rootLayout).addView(videoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.getMenu().setScreenFullSmallListener(this);
            videoView.getMenu().setFinishActivityListener(this);
            // A finished clip and a failed one end the same way: full screen left, player
            // released, overlay hidden.
            videoView.setOnCompletionListener(mp -> stopPlayback());
            videoView.setOnErrorListener((mp, what, extra) -> {
                ToastUtils.show(activity, false, "播放器出错,请重试");
                stopPlayback();
                return true;
            });
        }
        // Also drops the idle player a new PlayerVideoView starts with; setupPlayback builds the
        // clip's own.
        videoView.release();
        GameInfo info = new GameInfo();
        info.setInfotype(from);
        info.setUrl(path);
        info.setTitle(title);
        videoView.setDataInfo(info, path);
        // followAnchor and resumeForPage act only while the overlay is visible, so it is shown
        // before this clip starts.
        rootLayout.setVisibility(View.VISIBLE);
        videoView.setupPlayback(forcePlay);
        // setupPlayback only opens the clip; start() asks for it to play once prepared (also after
        // the menu's mobile-data notice is accepted).
        videoView.start();
        // A clip may start while the overlay already fills the screen, so the menu is set to the
        // current mode each time.
        videoView.getMenu().updateScreenMode(fullScreen);
    }

    /**
     * Records the item that plays next and the video area the overlay is to cover.
     */
    public void attachTo(int position, View anchor) {
        // Only stores the target; the overlay stays put until setScreenLocation or the next
        // followAnchor moves it.
        playingPosition = position;
        anchorView = anchor;
    }

    /**
     * attachTo for a list item, with the overlay moved over the item's video area at once.
     */
    public void setPlayingItem(int position, View anchor) {
        attachTo(position, anchor);
        int[] location = new int[2];
        // Coordinates are on-screen; setScreenLocation turns them into margins relative to the
        // overlay's parent.
        anchor.getLocationOnScreen(location);
        setScreenLocation(location);
    }

    /**
     * Places the overlay at a point on the screen (the video area's top left), in the size of the
     * video area once one is attached.
     */
    public void setScreenLocation(int[] location) {
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        // Margins are set only when the params support them and the parent is a view; otherwise
        // only the size changes. For example, an anchor at (0, 640) inside a parent at (0, 200)
        // gives leftMargin 0 and topMargin 440.
        if (params instanceof ViewGroup.MarginLayoutParams && rootLayout.getParent() instanceof View) {
            int[] parentLocation = new int[2];
            ((View) rootLayout.getParent()).getLocationOnScreen(parentLocation);
            ((ViewGroup.MarginLayoutParams) params).leftMargin = location[0] - parentLocation[0];
            ((ViewGroup.MarginLayoutParams) params).topMargin = location[1] - parentLocation[1];
        }
        // A width of 0 means the anchor is not laid out yet, so the previous size is kept rather
        // than collapsing the overlay.
        if (anchorView != null && anchorView.getWidth() > 0) {
            params.width = anchorView.getWidth();
            params.height = anchorView.getHeight();
        }
        // Setting the params again requests a layout pass, which editing the margins in place does
        // not.
        rootLayout.setLayoutParams(params);
    }

    /** Stops the clip and hides the overlay, leaving full screen first. */
    public void stopPlayback() {
        // Leaving full screen first restores the inline size and portrait, so the next play starts
        // inline; the followAnchor this posts then finds the overlay gone and does nothing.
        if (fullScreen) {
            exitFullScreen();
        }
        // A stopped clip must not be resumed by the next page return.
        pausedByPage = false;
        if (videoView != null) {
            // Pending menu steps (the buffering count ends in a restart) must not touch the
            // stopped player.
            videoView.getMenu().hideCachePercent();
            videoView.getMenu().removeCallbacks();
            // The view stays in rootLayout so the next play() can reuse it.
            videoView.release();
        }
        rootLayout.setVisibility(View.GONE);
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** Stops the clip and drops the player view; play() builds a new one. */
    public void release() {
        stopPlayback();
        if (videoView != null) {
            ((ViewGroup) rootLayout).removeView(videoView);
            videoView = null;
        }
        // After this, onScroll and restarts return early until attachTo is called again.
        anchorView = null;
        playingPosition = -1;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Back to the inline overlay in portrait, with the menu's small-screen controls. */
    public void exitFullScreen() {
        setFullScreen(false);
        if (videoView != null) {
            // setFullScreen changes only the layout and the window, so the menu's controls are
            // switched here.
            videoView.getMenu().updateScreenMode(false);
        }
    }

    @Override
    public void onFullScreen() {
        setFullScreen(true);
    }

    @Override
    public void onSmallScreen() {
        // Unlike exitFullScreen, this leaves the menu's screen mode as it is.
        setFullScreen(false);
    }

    /** The menu's return button, shown in full screen only. */
    @Override
    public void onFinishActivity() {
        exitFullScreen();
    }

    private void setFullScreen(boolean full) {
        // Repeated requests are ignored, which also keeps a second full-screen call from saving
        // MATCH_PARENT as the inline size.
        if (fullScreen == full) {
            return;
        }
        fullScreen = full;
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams margins = params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params : null;
        if (full) {
            inlineWidth = params.width;
            inlineHeight = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (margins != null) {
                inlineLeft = margins.leftMargin;
                inlineTop = margins.topMargin;
                margins.leftMargin = 0;
                margins.topMargin = 0;
            }
            // FLAG_FULLSCREEN hides the status bar, and sensor landscape allows either landscape
            // side.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            params.width = inlineWidth;
            params.height = inlineHeight;
            if (margins != null) {
                margins.leftMargin = inlineLeft;
                margins.topMargin = inlineTop;
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The item moves while the screen turns back; the overlay follows once laid out.
            rootLayout.post(this::followAnchor);
        }
        rootLayout.setLayoutParams(params);
    }

    /**
     * Keeps the overlay over the playing item, or stops the clip when the item is no longer on the
     * screen. Nothing moves in full screen.
     */
    private void followAnchor() {
        // Returns early in full screen, so scroll events from the list behind cannot move or stop
        // a clip that fills the screen.
        if (anchorView == null || fullScreen || rootLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // A row scrolled out of view stops the clip rather than leaving the overlay floating over
        // another row.
        if (!isAnchorShown()) {
            stopPlayback();
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        setScreenLocation(location);
    }

    /**
     * In a list the item must be among the visible rows, and the video area still part of that
     * row (rows are reused for other items while scrolling).
     */
    private boolean isAnchorShown() {
        if (listView == null) {
            return anchorView.isShown();
        }
        // Header rows are added to match the ListView's own numbering: item 3 with one header is
        // list position 4, and with first visible 2 it is child 2.
        int listPosition = playingPosition + listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        if (listPosition < first || listPosition > listView.getLastVisiblePosition()) {
            return false;
        }
        View row = listView.getChildAt(listPosition - first);
        View view = anchorView;
        // Walks from the anchor up to the root; if the row is not on that path, the row has been
        // rebound to another item.
        while (view != null) {
            if (view == row) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The overlay follows every scroll step in onScroll.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame; followAnchor returns at once when nothing is shown.
        followAnchor();
    }

    /** The page went to the background: the clip pauses and remembers it was playing. */
    private void pauseForPage() {
        // Only a clip that was actually playing is marked, so a clip the user paused stays paused.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pausedByPage = true;
        }
    }

    /** The page is back: a clip pauseForPage stopped plays on, if autoPlay and the overlay shows. */
    private void resumeForPage() {
        if (pausedByPage && autoPlay && videoView != null && rootLayout.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
        // Cleared in every case, so one page return resumes at most once.
        pausedByPage = false;
    }

    /**
     * onActivityResume, onResume and onPageShow all run resumeForPage; calling several in a row
     * resumes once, because the first clears pausedByPage.
     */
    public void onActivityResume() {
        resumeForPage();
    }

    public void onResume() {
        resumeForPage();
    }

    public void onPageShow() {
        resumeForPage();
    }

    /**
     * onActivityPause, onPageHide and onStop all run pauseForPage; a second call finds the clip
     * already paused and leaves pausedByPage set.
     */
    public void onActivityPause() {
        pauseForPage();
    }

    public void onPageHide() {
        pauseForPage();
    }

    public void onStop() {
        pauseForPage();
    }

    /** Back from another screen: the items may have moved or been reloaded meanwhile. */
    public void onActivityRestart() {
        // Moves the overlay again, or stops the clip if its item left the screen while the user
        // was away.
        followAnchor();
    }

    public void onRestart() {
        followAnchor();
    }

    public void onActivityDestroy() {
        // The controller stays usable after this, since play() builds a new view.
        release();
    }

    public void onDestroy() {
        release();
    }
}
