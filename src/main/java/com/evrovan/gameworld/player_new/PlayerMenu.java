/*
 * Overlay controller for a video player. It sits in a FrameLayout above a PlayerVideoView and
 * turns touches into volume, brightness and seek changes. It also drives a hold-to-record button
 * and switches which controls are visible for each play state and screen mode. Most timed UI
 * changes are posted as numbered messages to a MenuHandler through sendDelayedMessage, which first
 * drops any pending copy, so each repost restarts that message's delay. The header stub is
 * inflated in init, while the controller, not-Wi-Fi and guide stubs are inflated on first use.
 * bindVideoView should run before setPlayState, onDetectOk or setQualityList, because those paths
 * can read gameInfo and videoView without null checks.
 */
package com.evrovan.gameworld.player_new;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.sogo.detect.ResultData;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.ui.view.expandview.ExpandTabView;
import com.evrovan.gameworld.ui.view.expandview.ViewMiddle;
import com.evrovan.gameworld.ui.view.loadingwaveview.GouZaiLoadingView;
import com.evrovan.gameworld.utils.RecordAnimHelper;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PlayerMenu extends FrameLayout implements View.OnClickListener {

	/**
	 * Acts on gestures only in full screen while unlocked. The first scroll event of a gesture
	 * picks a mode from where the finger went down and which way it moved, and later events apply
	 * that mode. In either side quarter of the screen, a mostly vertical drag controls volume
	 * (right) or brightness (left) and a mostly horizontal one seeks; in the middle half every
	 * drag seeks.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Offsets compare the first touch's view coordinates with the current event's raw screen
		 * coordinates. Example on a 1080-wide screen: a touch starting at x 900 is past 810, so it
		 * is in the right zone; if its first scroll moved 40 px up and 10 px across, touchMode
		 * becomes MODE_VOLUME, and only the following events change the volume.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// A locked screen or small-screen mode leaves scrolling to the default listener, so no
			// volume, brightness or seek change happens.
			if (screenLocked || !isFullScreen())
				return super.onScroll(e1, e2, distanceX, distanceY);

			final float oldX = e1.getX();
			final float oldY = e1.getY();
			final int newX = (int) e2.getRawX();
			final int newY = (int) e2.getRawY();

			final int width = ScreenUtils.getScreenWidth();
			int xoffset = (int) Math.abs(oldX - newX);
			int yoffset = (int) Math.abs(oldY - newY);

			// 右边屏幕
			if (oldX > width * 3 / 4.0) {
				// isScrolling is cleared only by the menu's touch listener on ACTION_UP or
				// ACTION_CANCEL, so the mode chosen here holds for the whole gesture.
				if (!isScrolling) {
					if (xoffset > yoffset) {
						touchMode = MODE_HORIZONTAL;
					} else {
						touchMode = MODE_VOLUME;
					}
					isScrolling = true;
				} else {
					switch (touchMode) {
					case MODE_VOLUME:
						// Passing oldY - newY makes an upward drag positive, which raises the
						// volume.
						onVolumeScroll(oldY - newY);
						break;
					case MODE_HORIZONTAL:
						onHorizontalScroll(newX - oldX);
						break;
					}
				}
			} else if (oldX < width / 4.0) {
				if (!isScrolling) {
					if (xoffset > yoffset) {
						touchMode = MODE_HORIZONTAL;
					} else {
						touchMode = MODE_BRIGHTNESS;
					}
					isScrolling = true;
				} else {
					switch (touchMode) {
					case MODE_BRIGHTNESS:
						// As with volume, an upward drag is positive and brightens the screen.
						onBrightnessScroll(oldY - newY);
						break;
					case MODE_HORIZONTAL:
						onHorizontalScroll(newX - oldX);
						break;
					}
				}
			} else {
				// The middle half seeks on every event, including the first, and sets touchMode so
				// the release handler commits seekTarget.
				touchMode = MODE_HORIZONTAL;
				onHorizontalScroll(newX - oldX);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		/**
		 * A confirmed single tap posts 1005 when hidePanels ran last (panelsHidden true) and 1010
		 * otherwise, both with no delay, replacing any pending copy.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (panelsHidden) {
				sendDelayedMessage(1005, 0);
			} else {
				sendDelayedMessage(1010, 0);
			}
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * Snapshots the music volume and screen brightness at touch down. Because scroll distances
		 * are measured from the first touch, the volume and brightness handlers add the total drag
		 * change to these baselines rather than adding up per-event deltas.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			startBrightness = ScreenUtils.getBrightness();
			return super.onDown(e);
		}

	}

	/**
	 * Drives hold-to-record on the recording_play button: a press starts a recording, and a
	 * release finishes it or schedules a cancel, depending on whether the minimum length was
	 * reached. It always returns false, so the button's own touch handling still runs. It does
	 * nothing while recordBtnEnabled is false, that is, after stopRecording until
	 * setRecordBtnCanUse.
	 */
	class RecordTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!recordBtnEnabled)
				return false;
			if (v.getId() == R.id.recording_play) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// A release matters only while a recording runs. recordingLongEnough comes
					// from setRecordingBiggerThanMinTime, so a short hold posts 2002 one second
					// later instead of posting 2222 at once.
					if (recording) {
						if (recordingLongEnough) {
							handler.sendEmptyMessageDelayed(2222, 0);
						} else {
							handler.sendEmptyMessageDelayed(2002, 1000);
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					// Pending 2002, 2004 and 1005 are cleared first so an earlier release,
					// cancel-text timeout or menu timer cannot fire during the new press; 1010 is
					// sent immediately.
					handler.removeMessages(2002);
					handler.removeMessages(2004);
					handler.removeMessages(1005);
					handler.sendEmptyMessage(1010);
					// A press while idle starts a recording and posts 2006 five seconds later.
					// Because recording is set right after, a further press during that recording
					// shows the long-press hint instead of starting again.
					if (!recording) {
						sendDelayedMessage(2006, 5 * 1000);
						startRecording();
						recording = true;
					} else {
						showLongPressHint();
					}
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Upper bound of the STREAM_MUSIC volume, read once in init; onVolumeScroll clamps to it and
	 * divides by it for the percentage.
	 */
	private int maxVolume;

	AudioManager audioManager;
	GestureDetector gestureDetector;
	Context context;
	/**
	 * Receives every numbered message this class posts; removeCallbacks clears them all.
	 */
	MenuHandler handler;
	private Random random = new Random();

	/** 隐藏线路切换 **/
	private static final int MSG_DISMISS_MULTISRC = 1016;

	private GouZaiLoadingView loadingView;
	/**
	 * True from the press that starts a recording until stopRecording.
	 */
	private boolean recording;
	/**
	 * Set from outside through setRecordingBiggerThanMinTime and reset to false at each
	 * startRecording; decides between finishing and cancelling, both on release and in
	 * stopRecording.
	 */
	private boolean recordingLongEnough;
	/**
	 * Gate for RecordTouchListener: false at first and after each stopRecording, set true only by
	 * setRecordBtnCanUse.
	 */
	private boolean recordBtnEnabled;
	/**
	 * These stubs are inflated on demand, and the matching view fields stay null until then, which
	 * is why so many checks in this class guard against null.
	 */
	private ViewStub notWifiStub, controllerStub, headerStub;
	private View notWifiView, controllerView, headerView;

	/***************** NOTWIFI ****************************************************************/
	private Button openAndPlayBtn, seeYouNextTimeBtn;

	/***************** CONTROLLER ****************************************************************/
	private ImageButton returnBtn, lockScreenBtn, rightOneBtn, screenSwitchBtn,
			barrageBtn, playPauseBtn, recordingPlayBtn;
	private TextView cachePercentText, timeCurrentText, timeTotalText;
	private ImageView recordingPlayBg, refreshBtn, operationBg;
	private TextView titleText;
	private TextView collectText, followText;
	private SeekBar progressSeekBar;
	private RecordingProgressView recordingProgress;
	private TextView recordingProgressText, recordingLongPressText;
	private FrameLayout guideRoot;
	private LinearLayout guideLeftBox, guideRightBox, guideLongPressBox;
	public LinearLayout bottomRoot;
	private ImageView guideLeftFinger, guideRightFinger, guideLongPressFinger,
			guideLongPressHighlight;
	private View guideView;
	private ViewStub guideStub;
	private Animation entryFromTopAnim, leaveFromTopAnim, bottomSlideInAnim,
			bottomSlideOutAnim, rightSlideInAnim, rightSlideOutAnim,
			leftSlideInAnim, leftSlideOutAnim, scaleBigFadeOutAnim,
			starAnim, translateUpAnim, translateDownAnim;
	private RelativeLayout rightRoot, leftRoot;
	private ExpandTabView multiSrcTab;
	// 亮度，音量，进度调节
	private RelativeLayout brightnessLayout;
	private TextView brightnessText, dragText;
	private LinearLayout centerDragTipsRoot;
	private ImageView dragIcon;
	/**
	 * Values stored in touchMode; 0 means no mode is active.
	 */
	private final static int MODE_VOLUME = 11;
	private final static int MODE_HORIZONTAL = 22;
	private final static int MODE_BRIGHTNESS = 33;
	/**
	 * Top of the brightness scale passed to ScreenUtils; onBrightnessScroll keeps its results
	 * within 1 to 254.
	 */
	private final static int MAX_BRIGHTNESS = 255;
	private int scrollThreshold = ViewConfiguration.get(getContext())
			.getScaledTouchSlop() * 3;
	/**
	 * Seek range of a horizontal drag: half the screen width maps to this many milliseconds, so a
	 * full-width drag moves 240000 ms.
	 */
	private int maxSeekMs = 120 * 1000;
	/**
	 * Baselines captured in GestureListener.onDown; the initial -1 and 128 apply only until the
	 * first touch down.
	 */
	private int startVolume = -1;
	private int startBrightness = 128;

	/**
	 * Last value passed to setPlayState; onDetectOk and onVideoPrepared branch on it, and 1, 5, 6
	 * and 55 are the states handled.
	 */
	private int playState = 0;
	/**
	 * Current gesture mode; the touch listener resets it to 0 after committing a horizontal seek
	 * on release.
	 */
	int touchMode = 0;

	/**
	 * Seek bar drags use the same 0 to 1000 scale that updateProgress writes, and they seek only
	 * when the finger lifts.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDragging = true;
			// Removing 1005 keeps that pending message from firing while the bar is being dragged.
			handler.removeMessages(1005);
		}

		private long newposition;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			// Whole seconds of duration times progress gives milliseconds: duration 120000 and
			// progress 250 give 120 * 250 = 30000, shown in the current-time label while dragging.
			// Any part of the duration below one second is dropped.
			long duration = videoView.getDuration();
			newposition = (duration / 1000L) * progress;

			if (timeCurrentText != null) {
				timeCurrentText.setText(TimeUtils.formatTime((int) newposition));
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDragging = false;
			// The seek happens only here, on release, to the last position computed in
			// onProgressChanged.
			videoView.seekTo((long) (int) newposition);
			sendDelayedMessage(1005, 4000);
			resetHideTimer();
		}
	};

	/**
	 * Set by bindVideoView; many methods call it without a null check.
	 */
	PlayerVideoView videoView;

	/**
	 * Callbacks set by the setters below; every use checks for null, so any of them may be left
	 * unset.
	 */
	PlayerActionListeners.OpenAndGoOnListener openAndGoOnListener;
	PlayerActionListeners.FinishActivityListener finishActivityListener;
	PlayerActionListeners.CollectListener collectListener;
	PlayerActionListeners.FollowListener followListener;
	PlayerActionListeners.ShareListener shareListener;

	/**
	 * True only after setQualityList received a non-empty list; showQualityTab shows the tab only
	 * then.
	 */
	boolean hasQualities;
	/**
	 * Quality buckets of URLs, keyed 0..n-1 in the order of qualityNames. Because the keys double
	 * as positions, locateCurrentQuality and the select listener can treat them as either.
	 */
	SparseArray<LinkedList<String>> qualityMap;
	/**
	 * Bucket index and position within the bucket of currentQuality, found by
	 * locateCurrentQuality; both keep their old values when no URL matches.
	 */
	int qualityIndex = 0;
	int episodeIndex = 0;
	/**
	 * URL of the line currently playing, compared against bucket entries.
	 */
	String currentQuality;
	private ArrayList<String> qualityNames;
	PlayerActionListeners.ShareMoreListener shareMoreListener;
	PlayerActionListeners.LockScreenListener lockScreenListener;
	PlayerActionListeners.ScreenFullSmallListener screenFullSmallListener;

	public PlayerMenu(Context context) {
		super(context);
		init(context);
	}

	public PlayerMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PlayerMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Sets up audio, gestures and the handler, loads animations, inflates the menu layout into
	 * this view, and inflates and binds the header at once. It then installs the touch listener
	 * that feeds the gesture detector; the controller and prompt stubs are left uninflated.
	 */
	private void init(Context context) {
		requestFocus();
		this.context = context;
		audioManager = (AudioManager) Application.getInstance()
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		gestureDetector = new GestureDetector(this.context,
				new GestureListener());
		handler = new MenuHandler(this);

		// Animations are loaded before any view exists, so the animation fields are ready before
		// any visibility change can be requested.
		loadAnimations();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.player_menu, this, true);
		loadingView = (GouZaiLoadingView) findViewById(R.id.detect_loading);
		notWifiStub = (ViewStub) findViewById(R.id.player_not_wifi_activity_stub);
		controllerStub = (ViewStub) findViewById(R.id.player_controller_layout_stub);
		headerStub = (ViewStub) findViewById(R.id.player_header_stub);
		// The header is the only stub inflated here, so the header fields are set after
		// construction and the apply*Controls methods use them without checks.
		headerView = headerStub.inflate();
		bindHeader();
		cachePercentText = (TextView) findViewById(R.id.cache_percent_textView);
		recordingProgress = (RecordingProgressView) findViewById(R.id.recording_progress);
		recordingProgressText = (TextView) findViewById(R.id.recording_progress_text);
		recordingLongPressText = (TextView) findViewById(R.id.recording_long_press);
		// Touch handling for the whole overlay. It returns true for every event that gets past its
		// first check, so views underneath do not receive them.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a video is bound but neither playing nor paused through this menu, touches
				// are not consumed and no gesture logic runs; with no video bound, the gestures
				// still run.
				if (videoView != null
						&& (!videoView.isPlaying() && !isPaused)) {
					return false;
				}
				gestureDetector.onTouchEvent(event);

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// seekTarget goes back to -1 at each touch down, so a release without a
					// horizontal drag does not seek.
					seekTarget = -1;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isScrolling = false;
					isDragging = false;
					// A horizontal gesture commits its seek only here, on release, and only when
					// onHorizontalScroll produced a target (a non-live video with a known
					// duration).
					if (touchMode == MODE_HORIZONTAL) {
						touchMode = 0;
						if (videoView != null && seekTarget >= 0) {
							videoView.seekTo((long) seekTarget);
						}
					}
					// Every release restarts the 1012 (3 s) and 1005 (4 s) timers and, for
					// non-live video, posts 1011.
					sendDelayedMessage(1012, 3000);
					sendDelayedMessage(1005, 4000);
					resetHideTimer();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * True once the first scroll event of a gesture has chosen touchMode; reset on release.
	 */
	public boolean isScrolling = false;
	public boolean isDragging = false;
	/**
	 * Changed only by the play/pause button; when true it also lets touches past the guard in the
	 * touch listener.
	 */
	private boolean isPaused = false;
	/**
	 * Toggled by the lock button; blocks gesture scrolling and keeps showPanels and hidePanels
	 * from touching the header and bottom bar.
	 */
	private boolean screenLocked = false;
	/**
	 * True after hidePanels and false after showPanels; picks the message a single tap posts.
	 */
	private boolean panelsHidden = false;
	/**
	 * Starts true; changed by setPlayState(5), updateScreenMode, setFullScreen and the
	 * screen-switch button.
	 */
	private boolean fullScreen = true;

	/**
	 * Shows the hint and posts 2003 two seconds later; calling again restarts that delay.
	 */
	public void showLongPressHint() {
		recordingLongPressText.setVisibility(View.VISIBLE);
		sendDelayedMessage(2003, 2000);
	}

	public void hideLongPressHint() {
		recordingLongPressText.setVisibility(View.GONE);
	}

	public void hideRecordingText() {
		recordingProgressText.setVisibility(View.GONE);
	}

	/**
	 * Called only from a press on the record button while no recording runs. It locks the quality
	 * tab and brings the progress text and view above their siblings. recordingLongEnough is reset
	 * before the progress view starts counting; then the button animation and the video view's
	 * recording start.
	 */
	private void startRecording() {
		if (multiSrcTab != null)
			multiSrcTab.setEnabled(false);
		recordingProgressText.setVisibility(View.VISIBLE);
		recordingProgressText.bringToFront();
		recordingProgress.bringToFront();
		recordingProgress.startRecording();
		recordingLongEnough = false;
		startRecordAnim();
		videoView.startRecording();
	}

	RecordAnimHelper recordAnimHelper;

	/**
	 * Does nothing until bindControls creates recordAnimHelper, which also comes with
	 * recordingPlayBg bound.
	 */
	private void startRecordAnim() {
		if (recordAnimHelper != null) {
			recordingPlayBg.setVisibility(View.VISIBLE);
			recordAnimHelper.start();
		}
	}

	private void stopRecordAnim() {
		if (recordAnimHelper != null) {
			recordingPlayBg.setVisibility(View.GONE);
			recordAnimHelper.stop();
		}
	}

	/**
	 * LIMIT_TIME is in milliseconds while MIN_TIME is in seconds; the progress listener multiplies
	 * MIN_TIME by 1000 before comparing.
	 */
	private static final int LIMIT_TIME = 35 * 1000;
	private static final int MIN_TIME = 5;

	/**
	 * Ends a recording and passes the elapsed time returned by the progress view to
	 * videoView.stopRecording. It disables the record button until setRecordBtnCanUse, posts 2005
	 * after one second and re-enables the quality tab. A recording that is too short shows the
	 * cancel text and posts 2004 after two seconds. The final 1005 timer is posted even when the
	 * views are not yet bound.
	 */
	public void stopRecording() {
		if (recordingProgress != null && videoView != null
				&& recordingProgressText != null) {
			int time = recordingProgress.stopRecording();
			videoView.stopRecording(time);
			recording = false;
			recordBtnEnabled = false;
			sendDelayedMessage(2005, 1000);
			if (multiSrcTab != null)
				multiSrcTab.setEnabled(true);
			if (recordingLongEnough) {
				recordingProgressText.setVisibility(View.GONE);
			} else {
				recordingProgressText.setText("录制取消");
				sendDelayedMessage(2004, 2000);
			}
			stopRecordAnim();
		}
		final int HIDE_MENU_DURATION = 4000;
		sendDelayedMessage(1005, HIDE_MENU_DURATION);
	}

	/**
	 * Posts 2005 after 2 s. It then starts the first-run guide (30001 after 500 ms) for a live,
	 * full-screen video whose guide has not been shown, or otherwise posts 1005 after 4 s. The
	 * loading view's prepared call is skipped in play states 5 and 6, where setPlayState has
	 * already turned loading off.
	 */
	public void onVideoPrepared() {
		scheduleRecordingHide();
		if (!ActionReporter.isPlayerGuideShown() && gameInfo != null
				&& gameInfo.isLive() && isFullScreen()) {
			sendDelayedMessage(30001, 500);
		} else {
			final int HIDE_MENU_DURATION = 4000;
			sendDelayedMessage(1005, HIDE_MENU_DURATION);
		}
		if (loadingView != null && playState != 5 && playState != 6) {
			loadingView.videoPrepared();
		}
	}

	/**
	 * Shows the buffering text, saves the playback position and posts 1013 at once;
	 * hideCachePercent cancels 1013 and 1014.
	 */
	public void onBufferingStart() {
		if (cachePercentText != null) {
			cachePercentText.setVisibility(View.VISIBLE);
		}
		if (videoView != null) {
			videoView.savePosition();
		}
		sendDelayedMessage(1013, 0);
	}

	/**
	 * Below 10, the text shows ten times the value plus a random 0 to 4, so 7 displays as 70 to 74
	 * percent. Every call with 10 or more hides the text and calls videoView.startPlay again.
	 */
	public void updateCachePercent(int percent) {
		final int PERCENT_LIMIT_PLAY_THRES = 10;
		if (percent < PERCENT_LIMIT_PLAY_THRES) {
			if (cachePercentText != null) {
				cachePercentText.setText("数据加载中" + (10 * percent + random.nextInt(5))
						+ "%");
			}
		} else {
			hideCachePercent();
			if (videoView != null)
				videoView.startPlay();
		}
	}

	/**
	 * Drops every pending message and runnable on the handler, so no scheduled change fires
	 * afterwards.
	 */
	public void removeCallbacks() {
		handler.removeCallbacksAndMessages(null);
	}

	public void hideCachePercent() {
		if (cachePercentText != null)
			cachePercentText.setVisibility(View.GONE);
		handler.removeMessages(1013);
		handler.removeMessages(1014);
	}

	/**
	 * Posts 2005 after two seconds, restarting any pending one.
	 */
	public void scheduleRecordingHide() {
		sendDelayedMessage(2005, 2000);
	}

	public void setRecordBtnCanUse() {
		recordBtnEnabled = true;
	}

	public void setRecordingBiggerThanMinTime() {
		recordingLongEnough = true;
	}

	/**
	 * Read only through getNeedWait234GtipsShow; in this class it is set by its setter and cleared
	 * when the open-and-play button is clicked.
	 */
	private boolean needWait234GtipsShow = false;

	public void setNeedWait234GtipsShow(boolean needWait) {
		needWait234GtipsShow = needWait;
	}

	public boolean getNeedWait234GtipsShow() {
		return needWait234GtipsShow;
	}

	/**
	 * Millisecond target of a horizontal drag, or -1 when there is none; set by onHorizontalScroll
	 * and used by the touch listener on release.
	 */
	int seekTarget = -1;

	/**
	 * Maps a horizontal drag distance to a seek offset for non-live video and previews it on the
	 * seek bar and in the centre tip, leaving the seek itself to the release handler. Example on a
	 * 1080-wide screen: a 270 px drag gives 120000 * 270 * 2 / 1080 = 60000 ms, i.e. 60 s forward
	 * from the current position.
	 */
	void onHorizontalScroll(float percent) {
		if (gameInfo != null && !gameInfo.isLive()) {
			isDragging = true;
			int width = ScreenUtils.getScreenWidth();
			int mOffsetX = (int) (maxSeekMs * percent * 2.0F / width);

			if (dragIcon != null) {
				// A negative offset (drag to the left) shows the rewind icon, anything else the
				// forward icon.
				if (mOffsetX < 0) {
					dragIcon.setImageResource(R.drawable.icon_backback);
				} else {
					dragIcon.setImageResource(R.drawable.icon_gogo);
				}
			}
			if (progressSeekBar != null) {
				int progressMax = videoView.getDuration();
				int progressNow = videoView.getCurrentPosition();
				// With an unknown or zero duration nothing is previewed and seekTarget stays -1.
				if (progressMax > 0) {
					seekTarget = progressNow + mOffsetX;
					// Bar position on the 0 to 1000 scale: a target of 30000 out of 120000 gives
					// 250. It is computed and clamped before the target itself is clamped to
					// 0..duration.
					int temp = seekTarget * 1000 / progressMax;
					if (temp < 0) {
						temp = 0;
					}
					if (temp > 1000) {
						temp = 997;
					}

					progressSeekBar.setProgress(temp);

					if (seekTarget < 0) {
						seekTarget = 0;
					}
					if (seekTarget > progressMax) {
						seekTarget = progressMax;
					}
					// The label reads position/duration, with the position in red; the white span
					// runs from the end of the position through the slash and the duration.
					String positionText = TimeUtils.formatTime(seekTarget), durationText =
							TimeUtils.formatTime(progressMax);
					SpannableStringBuilder style1 = new SpannableStringBuilder(positionText + "/" + durationText);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
					style1.setSpan(redSpan, 0, positionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(whiteSpan, positionText.length(), positionText.length() + 1 + durationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					dragText.setText(style1);
					showCenterDragTips();
				}
			}
		}
	}

	/**
	 * Adds a share of the maximum volume, proportional to the vertical drag, to the volume at
	 * touch down, clamps the result to 0..maxVolume and applies it with flags 0. Example:
	 * maxVolume 15, screen height 1920, a 640 px upward drag from volume 7 gives 15 * 640 / 1920 +
	 * 7 = 12, shown as 12 * 100 / 15 = 80%.
	 */
	void onVolumeScroll(float percent) {
		if (audioManager != null) {
			int height = ScreenUtils.getScreenHeight();
			int current = (int) (maxVolume * percent / height + startVolume);
			if (current < 0) {
				current = 0;
			} else if (current > maxVolume) {
				current = maxVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
			// 音量大小图标
			if (operationBg != null) {
				// Volume 0 switches to the muted icon; the percentage uses the same text view as
				// the brightness gesture.
				if (current == 0) {
					operationBg.setImageResource(R.drawable.ic_volume_none);
				} else {
					operationBg.setImageResource(R.drawable.ic_volume);
				}
			}
			if (brightnessText != null) {
				brightnessText.setText(current * 100 / maxVolume + "%");
			}
			showBrightnessTips();
		}
	}

	/**
	 * Works like onVolumeScroll, on a 1 to 254 scale, starting from the brightness at touch down.
	 * Example: height 1920, a 480 px upward drag from 128 gives 480 * 255 / 1920 + 128 = 191.75,
	 * truncated to 191 and displayed as 100 * 191 / 254 = 75%.
	 */
	void onBrightnessScroll(float percent) {
		int height = ScreenUtils.getScreenHeight();
		int temp = (int) ((percent * MAX_BRIGHTNESS) / height + startBrightness);
		// The lower bound is 1, not 0, and anything above 255 becomes 254, so the displayed value
		// tops out at 100%.
		if (temp < 1) {
			temp = 1;
		} else if (temp > MAX_BRIGHTNESS) {
			temp = MAX_BRIGHTNESS - 1;
		}
		ScreenUtils.setBrightness(temp);
		// 亮度大小图标
		if (operationBg != null) {
			operationBg.setImageResource(R.drawable.ic_brightness);
		}
		int percentValue = 100 * temp / (MAX_BRIGHTNESS - 1);
		if (brightnessText != null) {
			brightnessText.setText(percentValue + "%");
		}
		showBrightnessTips();
	}

	/**
	 * Current first-run guide step: steps 100 to 103 are handled, and each click on the guide root
	 * adds one.
	 */
	private int guideStep = 100;

	/**
	 * Inflates the guide stub once and looks up its views; the long-press finger is looked up in
	 * the whole menu rather than in guideView. The root routes clicks to onClick but stays
	 * disabled until updateGuideButton enables it.
	 */
	private void initGuide() {
		if (guideView == null) {
			guideView = guideStub.inflate();
		}
		guideRoot = (FrameLayout) guideView
				.findViewById(R.id.player_menu_guide_root);
		guideLeftBox = (LinearLayout) guideView
				.findViewById(R.id.player_menu_guide_left_box);
		guideLeftFinger = (ImageView) guideView
				.findViewById(R.id.player_menu_guide_left_finger);
		guideRightBox = (LinearLayout) guideView
				.findViewById(R.id.player_menu_guide_right_box);
		guideRightFinger = (ImageView) guideView
				.findViewById(R.id.player_menu_guide_right_finger);
		guideLongPressBox = (LinearLayout) guideView
				.findViewById(R.id.player_menu_guide_long_press_box);
		guideLongPressHighlight = (ImageView) guideView
				.findViewById(R.id.player_menu_guide_long_press_highlight);
		guideLongPressFinger = (ImageView) findViewById(R.id.player_menu_guide_long_press_finger);
		guideRoot.setOnClickListener(this);
		guideRoot.setEnabled(false);
	}

	/**
	 * Looks up the controller views, wires the click, touch and seek listeners, and creates the
	 * record animation helper and the recording progress listener. It runs once, when an
	 * apply*Controls method first inflates the controller. gameInfo must already be set unless the
	 * guide has been shown, because the guide check reads gameInfo.isLive().
	 */
	private void bindControls(View view) {
		if (view != null) {
			rightRoot = (RelativeLayout) view
					.findViewById(R.id.player_right_root);
			barrageBtn = (ImageButton) view.findViewById(R.id.open_barrage);
			recordingPlayBtn = (ImageButton) view
					.findViewById(R.id.recording_play);
			recordingPlayBg = (ImageView) view
					.findViewById(R.id.recording_play_bg_anim);
			leftRoot = (RelativeLayout) view.findViewById(R.id.player_left_root);
			lockScreenBtn = (ImageButton) view.findViewById(R.id.lockScreen);
			bottomRoot = (LinearLayout) view
					.findViewById(R.id.player_bottom_root);
			playPauseBtn = (ImageButton) view.findViewById(R.id.play_pause_imageBtn);
			refreshBtn = (ImageView) view.findViewById(R.id.play_refresh_imageBtn);
			timeCurrentText = (TextView) view.findViewById(R.id.time_current_textView);
			timeTotalText = (TextView) view.findViewById(R.id.time_total_textView);
			progressSeekBar = (SeekBar) view.findViewById(R.id.mediacontroller_seekbar);
			multiSrcTab = (ExpandTabView) view.findViewById(R.id.muti_src_line);
			rightOneBtn = (ImageButton) view.findViewById(R.id.right_one_imageBtn);
			screenSwitchBtn = (ImageButton) view.findViewById(R.id.ib_screen_switch);
			brightnessLayout = (RelativeLayout) view
					.findViewById(R.id.brightness_ctrl_layout);
			operationBg = (ImageView) view.findViewById(R.id.operation_bg);
			brightnessText = (TextView) view
					.findViewById(R.id.brightness_textView);
			centerDragTipsRoot = (LinearLayout) view
					.findViewById(R.id.center_drag_tips_root);
			dragIcon = (ImageView) view.findViewById(R.id.iv_drag);
			dragText = (TextView) view.findViewById(R.id.tv_drag);
			guideStub = (ViewStub) view
					.findViewById(R.id.player_menu_guide_stub);
			// The guide is inflated only for a live video in full screen whose guide has not been
			// shown.
			if (!ActionReporter.isPlayerGuideShown()
					&& gameInfo.isLive() && isFullScreen()) {
				initGuide();
			}
			lockScreenBtn.setOnClickListener(this);
			playPauseBtn.setOnClickListener(this);
			rightOneBtn.setOnClickListener(this);
			screenSwitchBtn.setOnClickListener(this);
			// The record button is handled by touch rather than by click, so both the press and
			// the release are seen.
			recordingPlayBtn.setOnTouchListener(new RecordTouchListener());
			progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
			recordAnimHelper = new RecordAnimHelper(recordingPlayBg,
					scaleBigFadeOutAnim);
			recordingProgress
					.setRecordingProgressListener(new RecordingProgressView.ProgressListener() {
						// Times are in milliseconds. At 35000 or more, an active recording is
						// stopped. Past 5000, the video view is told the clip is long enough and
						// the text says releasing finishes it. Before that, the video view is told
						// it is not long enough yet.
						@Override
						public void onProgress(long currentTime) {
							if (currentTime >= LIMIT_TIME) { // 超过35秒直接停止
								if (recording) {
									stopRecording();
								}
							} else if (currentTime > MIN_TIME * 1000) {
								videoView.notifyRecording(true);
								recordingProgressText.setText("松手即录制完成");
							} else {
								videoView.notifyRecording(false);
								recordingProgressText.setText("录制中，请长按5秒以上");
							}
						}
					});
		}
	}

	/**
	 * Posts 1011 with no delay, for non-live video only; live streams never get it.
	 */
	public void resetHideTimer() {
		if (gameInfo != null && !gameInfo.isLive()) {
			final int HIDE_PROGRESS_DURATION = 0;
			sendDelayedMessage(1011, HIDE_PROGRESS_DURATION);
		}
	}

	/**
	 * Writes the playback position to the seek bar on a 0 to 1000 scale and the buffer percent
	 * times 10 as secondary progress. It then updates both time labels and returns the position in
	 * milliseconds. Example: position 30000 of 120000 sets progress 250, and 40% buffered sets
	 * secondary progress 400.
	 */
	public int updateProgress() {
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (progressSeekBar != null) {
			if (duration > 0) {
				// The 1000L forces long arithmetic, so position * 1000 cannot overflow int on long
				// videos.
				long pos = 1000L * position / duration;
				progressSeekBar.setProgress((int) pos);
			}
			int percent = videoView.getBufferPercent();
			progressSeekBar.setSecondaryProgress(percent * 10);
		}

		if (timeTotalText != null)
			timeTotalText.setText(TimeUtils.formatTime(duration));
		if (timeCurrentText != null)
			timeCurrentText.setText(TimeUtils.formatTime(position));
		return position;
	}

	/**
	 * The header starts hidden, and its three buttons all route to onClick.
	 */
	private void bindHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
			returnBtn = (ImageButton) headerView.findViewById(R.id.return_imageBtn);
			titleText = (TextView) headerView.findViewById(R.id.title_textView);
			collectText = (TextView) headerView.findViewById(R.id.collect_textView);
			followText = (TextView) headerView.findViewById(R.id.follow_textView);
			returnBtn.setOnClickListener(this);
			collectText.setOnClickListener(this);
			followText.setOnClickListener(this);
		}
	}

	/**
	 * Loads each animation once. Several are shared objects, so settings changed later, as
	 * runGuideStep does to translateUpAnim, persist for every later use.
	 */
	private void loadAnimations() {
		entryFromTopAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_entry_from_top);
		leaveFromTopAnim = AnimationUtils.loadAnimation(context,
				R.anim.option_leave_from_top);
		bottomSlideInAnim = AnimationUtils.loadAnimation(context,
				R.anim.bottom_slide_in);
		bottomSlideOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.bottom_slide_out);
		rightSlideInAnim = AnimationUtils.loadAnimation(context,
				R.anim.right_slide_in);
		rightSlideOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.right_slide_out);
		leftSlideInAnim = AnimationUtils.loadAnimation(context,
				R.anim.left_slide_in);
		leftSlideOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.left_slide_out);
		scaleBigFadeOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.scal_big_fade_out);
		// Repeats effectively without end, restarting each cycle; RecordAnimHelper plays it on
		// recordingPlayBg.
		scaleBigFadeOutAnim.setRepeatCount(Integer.MAX_VALUE);
		scaleBigFadeOutAnim.setRepeatMode(Animation.RESTART);
		starAnim = AnimationUtils.loadAnimation(context, R.anim.star);
		translateUpAnim = AnimationUtils.loadAnimation(context,
				R.anim.translate_up);
		translateUpAnim.setFillBefore(true);
		translateUpAnim.setRepeatCount(0);
		translateDownAnim = AnimationUtils.loadAnimation(context,
				R.anim.translate_down);
		// Reverse mode with repeat count 2 plays the movement three times: forth, back, forth.
		translateDownAnim.setRepeatMode(Animation.REVERSE);
		translateDownAnim.setRepeatCount(2);
	}

	/**
	 * Hides header actions that do not apply: collect for live video; collect and follow for
	 * downloaded, web and anchor videos; and the right button for web videos. It then posts 1000
	 * after 500 ms whether or not gameInfo is set.
	 */
	private void applyGameTypeVisibility() {
		if (gameInfo != null) {
			if (gameInfo.isLive() && collectText != null) {
				collectText.setVisibility(View.GONE);
			}
			if (gameInfo.isDownloadedVideo() || gameInfo.isWebVideo()
					|| gameInfo.isAnchorVideo()) {
				if (collectText != null)
					collectText.setVisibility(View.GONE);
				if (followText != null)
					followText.setVisibility(View.GONE);
			}
			if (gameInfo.isWebVideo()) {
				if (rightOneBtn != null)
					rightOneBtn.setVisibility(View.GONE);
			}
		}
		sendDelayedMessage(1000, 500);
	}

	public void showCenterDragTips() {
		if (centerDragTipsRoot != null) {
			centerDragTipsRoot.setVisibility(View.VISIBLE);
		}
		if (brightnessLayout != null) {
			brightnessLayout.setVisibility(View.GONE);
		}
	}

	public void showBrightnessTips() {
		if (brightnessLayout != null) {
			brightnessLayout.setVisibility(View.VISIBLE);
		}
		if (centerDragTipsRoot != null) {
			centerDragTipsRoot.setVisibility(View.GONE);
		}
	}

	public void hideDragTips() {
		if (brightnessLayout != null) {
			brightnessLayout.setVisibility(View.GONE);
		}
		if (centerDragTipsRoot != null) {
			centerDragTipsRoot.setVisibility(View.GONE);
		}
	}

	public void showLeftPanel() {
		if (leftRoot != null) {
			leftRoot.setVisibility(View.VISIBLE);
		}
	}

	public void hideLeftPanel() {
		if (leftRoot != null) {
			leftRoot.setVisibility(View.GONE);
		}
	}

	public void showRightPanel() {
		if (rightRoot != null) {
			rightRoot.setVisibility(View.VISIBLE);
		}
	}

	public void hideRightPanel() {
		if (rightRoot != null) {
			rightRoot.setVisibility(View.GONE);
		}
	}

	public void showHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	public void hideHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
	}

	public void showBottom() {
		if (bottomRoot != null) {
			bottomRoot.setVisibility(View.VISIBLE);
		}
	}

	public void hideBottom() {
		if (bottomRoot != null) {
			bottomRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides in the header and the bottom bar, each only if it is not showing, posting 1001 and
	 * 1003 300 ms later; then resetHideTimer posts 1011 for non-live video.
	 */
	public void showControls() {
		if (headerView != null && !headerView.isShown()
				&& entryFromTopAnim != null) {
			showHeader();
			headerView.clearAnimation();
			headerView.startAnimation(entryFromTopAnim);
			sendDelayedMessage(1001, 300);
		}
		if (bottomRoot != null && !bottomRoot.isShown()
				&& bottomSlideInAnim != null) {
			showBottom();
			bottomRoot.clearAnimation();
			bottomRoot.startAnimation(bottomSlideInAnim);
			sendDelayedMessage(1003, 300);
		}
		resetHideTimer();
	}

	/**
	 * Runs the leave animation on whichever of the header and bottom bar is showing, posting 1002
	 * and 1004 300 ms later. The show calls keep each view visible while its animation plays.
	 */
	public void hideControls() {
		if (headerView != null && leaveFromTopAnim != null
				&& headerView.isShown()) {
			showHeader();
			headerView.clearAnimation();
			headerView.startAnimation(leaveFromTopAnim);
			sendDelayedMessage(1002, 300);
		}
		if (bottomRoot != null && bottomSlideOutAnim != null
				&& bottomRoot.isShown()) {
			showBottom();
			bottomRoot.clearAnimation();
			bottomRoot.startAnimation(bottomSlideOutAnim);
			sendDelayedMessage(1004, 300);
		}
	}

	/**
	 * Slides the header and bottom bar out (skipped while locked) and both side panels out, then
	 * sets panelsHidden to false.
	 */
	public void showPanels() {
		if (!screenLocked) {
			hideControls();
		}
		slideOutLeftPanel();
		slideOutRightPanel();
		panelsHidden = false;
	}

	/**
	 * Slides the header and bottom bar in (skipped while locked) and both side panels in, then
	 * sets panelsHidden to true.
	 */
	public void hidePanels() {
		if (!screenLocked)
			showControls();
		slideInLeftPanel();
		slideInRightPanel();
		panelsHidden = true;
	}

	/**
	 * Each slide method acts only when the panel is not already in the target state and posts its
	 * own message (1006 to 1009) 300 ms later.
	 */
	private void slideInLeftPanel() {
		if (leftRoot != null && !leftRoot.isShown() && leftSlideInAnim != null) {
			showLeftPanel();
			leftRoot.clearAnimation();
			leftRoot.startAnimation(leftSlideInAnim);
			sendDelayedMessage(1007, 300);
		}
	}

	private void slideInRightPanel() {
		if (rightRoot != null && !rightRoot.isShown()
				&& rightSlideInAnim != null) {
			showRightPanel();
			rightRoot.clearAnimation();
			rightRoot.startAnimation(rightSlideInAnim);
			sendDelayedMessage(1009, 300);
		}

	}

	private void slideOutRightPanel() {
		if (rightRoot != null && rightSlideOutAnim != null
				&& rightRoot.isShown()) {
			showRightPanel();
			rightRoot.clearAnimation();
			rightRoot.startAnimation(rightSlideOutAnim);
			sendDelayedMessage(1008, 300);
		}
	}

	private void slideOutLeftPanel() {
		if (leftRoot != null && leftSlideOutAnim != null && leftRoot.isShown()) {
			showLeftPanel();
			leftRoot.clearAnimation();
			leftRoot.startAnimation(leftSlideOutAnim);
			sendDelayedMessage(1006, 300);
		}
	}

	/**
	 * Inflates the not-Wi-Fi prompt on first show and wires its two buttons once; hiding it before
	 * it was ever shown does nothing.
	 */
	public void showNotWifi(boolean show) {
		if (show) {
			if (notWifiView == null) {
				notWifiView = notWifiStub.inflate();
				openAndPlayBtn = (Button) findViewById(R.id.open_and_play_video_btn);
				seeYouNextTimeBtn = (Button) findViewById(R.id.see_you_next_time_btn);
				openAndPlayBtn.setOnClickListener(this);
				seeYouNextTimeBtn.setOnClickListener(this);
			}
			notWifiView.setVisibility(View.VISIBLE);
		} else if (notWifiView != null) {
			notWifiView.setVisibility(View.GONE);
		}
	}

	/**
	 * Relies on loadingView from the inflated layout; showing also calls showFromStart on it.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
			showLoadingFromStart();
		} else {
			loadingView.hide();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Control set for play state 1 after detection: the record button, quality tab, share icon and
	 * refresh button are shown, play/pause is hidden, and the seek bar is invisible but still
	 * takes space. The refresh button gets its click listener only here, and only when this call
	 * inflates the controller. Showing also re-enables refresh and clears its spin. It ends with
	 * hidePanels, which slides the panels and controls in.
	 */
	private void applyPlaybackControls(boolean show) {
		if (controllerView == null) {
			controllerView = controllerStub.inflate();
			bindControls(controllerView);
			refreshBtn.setOnClickListener(this);
		}
		if (show) {
			lockScreenBtn.setVisibility(View.VISIBLE);
			playPauseBtn.setVisibility(View.GONE);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setEnabled(true);
			refreshBtn.clearAnimation();
			progressSeekBar.setVisibility(View.INVISIBLE);
			multiSrcTab.setVisibility(View.VISIBLE);
			rightOneBtn.setVisibility(View.VISIBLE);
			rightOneBtn.setImageResource(R.drawable.icon_player_share);
			recordingPlayBtn.setVisibility(View.VISIBLE);
			recordingPlayBg.setVisibility(View.GONE);
		} else {
			lockScreenBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			refreshBtn.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.GONE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			rightOneBtn.setImageResource(R.drawable.icon_player_share);
			recordingPlayBtn.setVisibility(View.GONE);
			recordingPlayBg.setVisibility(View.GONE);
		}
		hidePanels();
	}

	/**
	 * Control set for state 6 and for state 55 after detection: play/pause, the time labels and
	 * the seek bar are shown, while the quality tab and screen switch are hidden. The right button
	 * carries the more icon and is visible only when allowMoreBtn is true and the video is not a
	 * web video, so state 6 never shows it.
	 */
	private void applyLiveControls(boolean show, boolean allowMoreBtn) {
		if (controllerView == null) {
			controllerView = controllerStub.inflate();
			bindControls(controllerView);
		}
		if (show) {
			lockScreenBtn.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.VISIBLE);
			timeCurrentText.setVisibility(View.VISIBLE);
			progressSeekBar.setVisibility(View.VISIBLE);
			timeTotalText.setVisibility(View.VISIBLE);
			multiSrcTab.setVisibility(View.GONE);
			screenSwitchBtn.setVisibility(View.GONE);
			recordingLongPressText.setVisibility(View.GONE);
			// gameInfo is read only when allowMoreBtn is true.
			if (allowMoreBtn && !gameInfo.isWebVideo()) {
				rightOneBtn.setVisibility(View.VISIBLE);
			} else {
				rightOneBtn.setVisibility(View.GONE);
			}
			rightOneBtn.setImageResource(R.drawable.icon_player_more);
		} else {
			lockScreenBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			timeCurrentText.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.GONE);
			timeTotalText.setVisibility(View.GONE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			rightOneBtn.setImageResource(R.drawable.icon_player_share);
			screenSwitchBtn.setVisibility(View.GONE);
			recordingLongPressText.setVisibility(View.GONE);
		}
		hidePanels();
	}

	/**
	 * Small-screen layout: header items are hidden, and the playback controls and the
	 * screen-switch button (small icon) are shown. Unlike the other apply methods, it ends with
	 * showControls instead of hidePanels, so the side panels are not slid in.
	 */
	private void applySmallScreenControls(boolean show) {
		if (controllerView == null) {
			controllerView = controllerStub.inflate();
			bindControls(controllerView);
		}
		if (show) {
			returnBtn.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			collectText.setVisibility(View.GONE);
			followText.setVisibility(View.GONE);
			lockScreenBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.VISIBLE);
			timeCurrentText.setVisibility(View.VISIBLE);
			progressSeekBar.setVisibility(View.VISIBLE);
			timeTotalText.setVisibility(View.VISIBLE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			screenSwitchBtn.setVisibility(View.VISIBLE);
			screenSwitchBtn.setImageResource(R.drawable.icon_screen_small);
			recordingLongPressText.setVisibility(View.GONE);
		} else {
			lockScreenBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			timeCurrentText.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.GONE);
			timeTotalText.setVisibility(View.GONE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			screenSwitchBtn.setVisibility(View.GONE);
			recordingLongPressText.setVisibility(View.GONE);
		}
		showControls();
	}

	/**
	 * Full-screen layout: the return button, title, lock button, playback controls and screen
	 * switch (full icon) are shown, while collect and follow stay hidden; it ends with hidePanels.
	 */
	private void applyFullScreenControls(boolean show) {
		if (controllerView == null) {
			controllerView = controllerStub.inflate();
			bindControls(controllerView);
		}
		if (show) {
			returnBtn.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			collectText.setVisibility(View.GONE);
			followText.setVisibility(View.GONE);
			lockScreenBtn.setVisibility(View.VISIBLE);
			playPauseBtn.setVisibility(View.VISIBLE);
			timeCurrentText.setVisibility(View.VISIBLE);
			progressSeekBar.setVisibility(View.VISIBLE);
			timeTotalText.setVisibility(View.VISIBLE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			screenSwitchBtn.setVisibility(View.VISIBLE);
			screenSwitchBtn.setImageResource(R.drawable.icon_screen_full);
			recordingLongPressText.setVisibility(View.GONE);
		} else {
			lockScreenBtn.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			timeCurrentText.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.GONE);
			timeTotalText.setVisibility(View.GONE);
			multiSrcTab.setVisibility(View.GONE);
			rightOneBtn.setVisibility(View.GONE);
			screenSwitchBtn.setVisibility(View.GONE);
			recordingLongPressText.setVisibility(View.GONE);
		}
		hidePanels();
	}

	private void hideSelf() {
		setVisibility(View.GONE);
	}

	/**
	 * Every scheduled message goes through here. Removing the pending copy first means a new call
	 * restarts the delay: each interaction that posts 1005 with 4000 pushes it another four
	 * seconds out. Does nothing while handler is null.
	 */
	private void sendDelayedMessage(int what, int delay) {
		if (handler != null) {
			handler.removeMessages(what);
			handler.sendEmptyMessageDelayed(what, delay);
		}
	}

	/**
	 * Applies a play state. States 1 and 55 set header visibility, then show loading on Wi-Fi, or
	 * otherwise the not-Wi-Fi prompt unless ActionReporter.isAllow2gVideo() is true. State 5
	 * switches to the small-screen layout with loading off, and state 6 hides the prompt and
	 * loading and shows the live control set without the more button. Any other value hides the
	 * whole menu. onDetectOk continues states 1, 55 and 5.
	 */
	public void setPlayState(int state) {
		playState = state;
		switch (playState) {
		case 1:
			applyGameTypeVisibility();
			if (NetStatusReceiver.isWifi()) {
				setLoading(true);
			} else if (!ActionReporter.isAllow2gVideo()) {
				showNotWifi(true);
			} else
				setLoading(true);
			break;
		case 5:
			fullScreen = false;
			applySmallScreenControls(true);
			setLoading(false);
			if (!NetStatusReceiver.isWifi()
					&& !ActionReporter.isAllow2gVideo()) {
				showNotWifi(true);
			}
			break;
		case 6:
			applyGameTypeVisibility();
			showNotWifi(false);
			setLoading(false);
			applyLiveControls(true, false);
			break;
		case 55:
			applyGameTypeVisibility();
			if (NetStatusReceiver.isWifi()) {
				setLoading(true);
			} else if (!ActionReporter.isAllow2gVideo()) {
				showNotWifi(true);
			} else
				setLoading(true);
			break;
		default:
			hideSelf();
			break;
		}
	}
	
	/**
	 * Stores the mode and applies the matching layout; unlike the screen-switch click, it does not
	 * notify screenFullSmallListener.
	 */
	public void updateScreenMode(boolean isFull) {
		fullScreen = isFull;
		if (isFull)
			applyFullScreenControls(true);
		else
			applySmallScreenControls(true);
	}

	/**
	 * Fills the title and the collect and follow labels from gameInfo; the follow label appends
	 * the commentator. The selected state mirrors each flag.
	 */
	public void updateInfoTexts() {
		if (gameInfo != null) {
			titleText.setText(gameInfo.getTitle());
			boolean collectDelete = gameInfo.isCollectDelete();
			if (collectText != null) {
				collectText.setSelected(collectDelete);
				collectText.setText(collectDelete ? "已收藏" : "收藏");
			}
			boolean followed = gameInfo.isFollowed();
			if (followText != null) {
				followText.setSelected(followed);
				followText.setText((followed ? "已关注" : "关注")
						+ gameInfo.getCommentator());
			}
		}

	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean isFullScreen) {
		fullScreen = isFullScreen;
	}

	/**
	 * Taken from the video view in bindVideoView; drives the live and non-live branches
	 * throughout.
	 */
	GameInfo gameInfo;

	/**
	 * Must be called before most other methods, since videoView and gameInfo are read without null
	 * checks in many places.
	 */
	public void bindVideoView(PlayerVideoView view) {
		videoView = view;
		gameInfo = view.getGameInfo();
		updateInfoTexts();
	}

	/**
	 * Marks detection done on the loading view, then applies the control set for the current play
	 * state: playback for 1 and live with the more button for 55; for 5 it only hides the loading
	 * view.
	 */
	public void onDetectOk() {
		if (loadingView != null) {
			loadingView.detectOk();
		}
		if (playState == 1) {
			applyPlaybackControls(true);
		} else if (playState == 55) {
			applyLiveControls(true, true);
		} else if (playState == 5) {
			loadingView.hide();
		}
	}

	public void showLoadingFromStart() {
		if (loadingView != null) {
			loadingView.showFromStart();
		}
	}

	public void setFinishActivityListener(
			PlayerActionListeners.FinishActivityListener finishActivityListener) {
		this.finishActivityListener = finishActivityListener;
	}

	public void setOpenAndGoOnPlayListener(
			PlayerActionListeners.OpenAndGoOnListener listener) {
		openAndGoOnListener = listener;
	}

	public void setCollectListener(PlayerActionListeners.CollectListener collectListener) {
		this.collectListener = collectListener;
	}

	public void setFollowListener(PlayerActionListeners.FollowListener followListener) {
		this.followListener = followListener;
	}

	public void setShareListener(PlayerActionListeners.ShareListener listener) {
		shareListener = listener;
	}

	public void setShareMoreListener(PlayerActionListeners.ShareMoreListener listener) {
		shareMoreListener = listener;
	}

	public void setLockScreenListener(PlayerActionListeners.LockScreenListener lockScreenListener) {
		this.lockScreenListener = lockScreenListener;
	}

	public void setScreenFullSmallListener(PlayerActionListeners.ScreenFullSmallListener listener) {
		screenFullSmallListener = listener;
	}

	/**
	 * Sets the lock icon, hides or shows the header and bottom bar, and notifies the listener;
	 * does nothing at all until the controller is bound.
	 */
	public void updateLockScreen(boolean on) {
		if (lockScreenBtn != null) {
			if (on) {
				lockScreenBtn.setImageResource(R.drawable.icon_screen_closed);
				hideControls();
			} else {
				lockScreenBtn.setImageResource(R.drawable.icon_screen_open);
				showControls();
			}
			if (lockScreenListener != null)
				lockScreenListener.onLockScreen(on);
		}
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Dispatches every click registered in this class; most actions also restart the 4 s timer for
	 * 1005.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.return_imageBtn:
			case R.id.see_you_next_time_btn:
				if (finishActivityListener != null) {
					finishActivityListener.onFinishActivity();
				}
				break;
			case R.id.collect_textView:
				if (collectListener != null)
					collectListener.onCollect();
				sendDelayedMessage(1005, 4000);
				break;
			case R.id.follow_textView:
				if (followListener != null)
					followListener.onFollow();
				break;
			case R.id.lockScreen:
				// The lock state flips before updateLockScreen reads it.
				screenLocked = !screenLocked;
				updateLockScreen(screenLocked);
				sendDelayedMessage(1005, 4000);
				break;
			case R.id.play_pause_imageBtn:
				// isPaused changes only on this button, so isPaused() and the touch guard reflect
				// this button alone.
				isPaused = !isPaused;
				if (isPaused) {
					playPauseBtn
							.setImageResource(R.drawable.icon_player_pause);
					videoView.pause();
				} else {
					playPauseBtn.setImageResource(R.drawable.icon_player_play);
					videoView.start();
				}
				resetHideTimer();
				final int HIDE_MENU_DURATION_2 = 4000;
				sendDelayedMessage(1005, HIDE_MENU_DURATION_2);
				break;
			case R.id.play_refresh_imageBtn:
				// The refresh button spins and stays disabled until applyPlaybackControls(true)
				// re-enables it and clears the animation.
				Animation rotateAnim = AnimationUtils.loadAnimation(context,
						R.anim.refresh_loading);
				refreshBtn.startAnimation(rotateAnim);
				refreshBtn.setEnabled(false);
				setLoading(true);
				videoView.startPlay();
				final int HIDE_MENU_DURATION_3 = 4000;
				sendDelayedMessage(1005, HIDE_MENU_DURATION_3);
				break;
			case R.id.right_one_imageBtn:
				// Live video calls the share listener; other videos call the share-more listener.
				if (gameInfo.isLive()) {
					if (shareListener != null)
						shareListener.onShare();
				} else {
					if (shareMoreListener != null) {
						shareMoreListener.onShareMore();
					}
				}
				final int HIDE_MENU_DURATION_4 = 4000;
				sendDelayedMessage(1005, HIDE_MENU_DURATION_4);
				break;
			case R.id.ib_screen_switch:
				// The flag flips before the listener is notified, so the listener and
				// updateScreenMode both see the new mode.
				fullScreen = !fullScreen;
				if (screenFullSmallListener != null) {
					if (fullScreen)
						screenFullSmallListener.onFullScreen();
					else
						screenFullSmallListener.onSmallScreen();
				}
				updateScreenMode(fullScreen);
				sendDelayedMessage(1005, 4000);
				break;
			case R.id.player_menu_guide_root:
				// Clicks advance the guide only while its show condition still holds.
				if (!ActionReporter.isPlayerGuideShown()
						&& gameInfo.isLive() && isFullScreen()) {
					guideStep++;
					runGuideStep();
				}
				break;
			case R.id.open_and_play_video_btn:
				showNotWifi(false);
				// Accepting playback off Wi-Fi hides the prompt, clears the wait flag, shows
				// loading and lets the listener continue playback.
				needWait234GtipsShow = false;
				setLoading(true);
				if (openAndGoOnListener != null)
					openAndGoOnListener.onOpenAndGoOn();
				final int HIDE_MENU_DURATION_5 = 4000;
				sendDelayedMessage(1005, HIDE_MENU_DURATION_5);
				break;
			}
		}
	}

	/**
	 * Attaches starAnim with setAnimation and starts it at once instead of calling startAnimation.
	 */
	public void startHighlightAnim() {
		guideLongPressHighlight.clearAnimation();
		guideLongPressHighlight.setVisibility(View.VISIBLE);
		guideLongPressHighlight.setAnimation(starAnim);
		starAnim.startNow();
	}

	/**
	 * Shows the guide element for guideStep and disables the root so clicks are ignored until
	 * updateGuideButton enables it again. Each step posts 30000: one second later for steps 100 to
	 * 102, at once for 103. Step 100 also posts 30002 after 500 ms, and step 101 hides the
	 * long-press box. Step 103 calls ActionReporter.setPlayerGuideShown(true), the flag the guide
	 * conditions here check.
	 */
	public void runGuideStep() {
		guideRoot.setEnabled(false);
		switch (guideStep) {
		case 100:
			sendDelayedMessage(30000, 1000);
			guideLongPressBox.setVisibility(View.VISIBLE);
			guideLongPressFinger.clearAnimation();
			guideLongPressFinger.startAnimation(translateUpAnim);
			sendDelayedMessage(30002, 500);
			break;
		case 101:
			guideLongPressBox.setVisibility(View.GONE);
			sendDelayedMessage(30000, 1000);
			guideLeftBox.setVisibility(View.VISIBLE);
			guideLeftFinger.clearAnimation();
			// These settings stay on the shared translateUpAnim for any later use.
			translateUpAnim.setRepeatMode(Animation.REVERSE);
			translateUpAnim.setRepeatCount(2);
			guideLeftFinger.startAnimation(translateUpAnim);
			break;
		case 102:
			sendDelayedMessage(30000, 1000);
			guideRightBox.setVisibility(View.VISIBLE);
			guideRightFinger.clearAnimation();
			guideRightFinger.startAnimation(translateDownAnim);
			break;
		case 103:
			sendDelayedMessage(30000, 0);
			sendDelayedMessage(1005, 4000);
			ActionReporter.setPlayerGuideShown(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Re-enables the guide root for steps 100 to 102 and removes it from the layout at step 103.
	 */
	public void updateGuideButton() {
		switch (guideStep) {
		case 100:
		case 101:
		case 102:
			guideRoot.setEnabled(true);
			break;
		case 103:
			guideRoot.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the first video URL of each entry into a super, high, medium or low bucket; other
	 * quality strings are ignored. The non-empty buckets are named in that fixed order, and
	 * qualityMap is keyed by those positions. Example: entries high, low, high give names [高清, 流畅]
	 * and the map {0: two high URLs, 1: one low URL}. Each entry needs at least one video. An
	 * empty or null list only clears hasQualities and leaves older buckets in place, and the tab
	 * is built only for live video.
	 */
	public void setQualityList(String currentQuality, List<ResultData> qualities) {
		this.currentQuality = currentQuality;
		if (qualities != null && qualities.size() > 0) {
			hasQualities = true;
			qualityMap = new SparseArray<LinkedList<String>>();

			LinkedList<String> superQuality = new LinkedList<String>();
			LinkedList<String> highQuality = new LinkedList<String>();
			LinkedList<String> mediumQuality = new LinkedList<String>();
			LinkedList<String> lowQuality = new LinkedList<String>();
			qualityNames = new ArrayList<String>();

			for (int i = 0; i < qualities.size(); i++) {
				ResultData data = qualities.get(i);
				switch (data.getQuality()) {

				case "super":
					superQuality.add(data.getVideos().get(0));
					break;
				case "high":
					highQuality.add(data.getVideos().get(0));
					break;
				case "medium":
					mediumQuality.add(data.getVideos().get(0));
					break;
				case "low":
					lowQuality.add(data.getVideos().get(0));
					break;
				}
			}
			if (superQuality.size() > 0) {
				qualityNames.add("超清");
			}
			if (highQuality.size() > 0) {
				qualityNames.add("高清");
			}
			if (mediumQuality.size() > 0) {
				qualityNames.add("普清");
			}
			if (lowQuality.size() > 0) {
				qualityNames.add("流畅");
			}

			// Keys follow the positions in qualityNames, so key i always belongs to
			// qualityNames.get(i).
			for (int i = 0; i < qualityNames.size(); i++) {
				switch (qualityNames.get(i)) {
				case "超清":
					qualityMap.put(i, superQuality);
					break;
				case "高清":
					qualityMap.put(i, highQuality);
					break;
				case "普清":
					qualityMap.put(i, mediumQuality);
					break;
				case "流畅":
					qualityMap.put(i, lowQuality);
					break;
				}
			}

			locateCurrentQuality();
		} else {
			hasQualities = false;
		}

		if (videoView.getGameInfo().isLive())
			showQualityTab();
	}

	/**
	 * Scans the buckets in key order and stops at the first non-empty URL equal to currentQuality.
	 * qualityIndex is the map position, which equals the key because keys run 0..n-1. With no
	 * match, both indices keep their previous values.
	 */
	private void locateCurrentQuality() {
		for (int i = 0; i < qualityMap.size(); i++) {
			int key = qualityMap.keyAt(i);
			LinkedList<String> list = qualityMap.get(key);
			boolean found = false;
			for (int j = 0; j < list.size(); j++) {
				if (!TextUtils.isEmpty(list.get(j))
						&& list.get(j).equals(currentQuality)) {
					qualityIndex = i;
					episodeIndex = j;
					found = true;
					break;
				}
			}
			if (found)
				break;
		}
	}

	/**
	 * Cancels the pending auto-dismiss before closing the popup.
	 */
	public void dismissMultiSrcTab() {
		if (handler != null)
			handler.removeMessages(MSG_DISMISS_MULTISRC);
		if (multiSrcTab != null) {
			multiSrcTab.dismissPopup();
		}
	}

	public boolean isMultiSrcTabShowing() {
		return multiSrcTab != null && multiSrcTab.isPopupShowing();
	}

	/**
	 * Builds the quality picker: a ViewMiddle preselected at the located indices, a tab titled
	 * with the current quality name (or 高清 when the index is out of range), and a listener that
	 * switches lines. Without qualities the tab is hidden.
	 */
	private void showQualityTab() {
		if (hasQualities) {
			ViewMiddle viewMiddle = new ViewMiddle(context);
			viewMiddle.setSelectedPositions(qualityIndex, episodeIndex);
			viewMiddle.setData(qualityMap, qualityNames);
			ArrayList<View> views = new ArrayList<View>();
			views.add(viewMiddle);
			ArrayList<String> titles = new ArrayList<String>();
			if (qualityIndex < qualityNames.size())
				titles.add(qualityNames.get(qualityIndex));
			else
				titles.add("高清");
			int maxQualityCount = getMaxQualityCount();
			if (multiSrcTab != null) {
				multiSrcTab.setVisibility(View.VISIBLE);
				multiSrcTab.setValue(titles, views, maxQualityCount);
				multiSrcTab.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
					@Override
					public void onButtonClick(int pos) {
						// Each tab button click restarts a ten-second auto-dismiss.
						sendDelayedMessage(MSG_DISMISS_MULTISRC, 10 * 1000);
					}
				});
			}
			viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
				@Override
				public void onSelect(int line, int episode, String videoUrl) {
					if (multiSrcTab != null) {
						multiSrcTab.dismissPopup();
						if (!TextUtils.isEmpty(videoUrl)) {
							multiSrcTab.setTitle(videoUrl, 0);
						}
					}
					// line serves as both list position and map key, which works because the keys
					// run 0..n-1; out-of-range or empty selections are ignored.
					if (qualityMap != null && line < qualityMap.size()
							&& qualityMap.get(line) != null
							&& episode < qualityMap.get(line).size()
							&& !TextUtils.isEmpty(qualityMap.get(line).get(
									episode))) {
						String switchedUrl = qualityMap.get(line).get(episode);
						if (videoView != null) {

							// currentQuality and the indices are updated before changeLine, so a
							// tab built later preselects the new line.
							currentQuality = switchedUrl;
							locateCurrentQuality();
							videoView.changeLine(switchedUrl);
						}
					}
				}
			});
		} else {
			if (multiSrcTab != null) {
				multiSrcTab.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the larger of the bucket count and the longest bucket, or 2 when there are no
	 * buckets. Example: buckets of sizes 1, 4 and 2 give 4, and a single bucket of size 1 gives 1.
	 */
	private int getMaxQualityCount() {
		int max = 2;
		if (qualityMap != null && qualityMap.size() > 0) {
			max = qualityMap.size();
			for (int i = 0; i < qualityMap.size(); i++) {
				int n = qualityMap.keyAt(i);
				LinkedList<String> ll = qualityMap.get(n);
				if (ll.size() > max)
					max = ll.size();
			}
		}
		return max;
	}
}
