/*
 * Game page header. It inflates game_head_view, loads the current game's banner into a plain and a
 * blurred image view and its logo into a circular icon, and attaches the tab and icon listeners.
 * GameContentView calls updateForScroll with each pager Y. That Y becomes a progress from 0 at
 * bottomOffset to 1 at topOffset, and as progress falls the icon and tabs move and scale toward
 * the bounds of gameIconFake and tabsFake while the blurred banner fades in.
 */
package com.evrovan.gameworld.ui.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrivio.zai.live.R;
import com.nineoldandroids.view.ViewHelper;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.decode.DecodeOptions;
import com.evrovan.gameworld.job.imagejob.ImageType;
import com.evrovan.gameworld.pojo.Game;
import com.evrovan.gameworld.receivers.GameChangeReceiver;
import com.evrovan.gameworld.ui.view.AsyncImageBroderView;

/**
 * 游戏页面 header
 */
@SuppressLint("NewApi")
public class MyViewHeader extends FrameLayout {

	public void setGameHeadViewTabListener(
			GameHeadViewTabListener gameHeadViewTabListener) {
		this.tabListener = gameHeadViewTabListener;
	}

	public interface GameHeadViewTabListener {
		public void onTabChanged(int index);

	}

	AsyncImageBroderView headerBg;
	AsyncImageBroderView headerBgBlur;
	RadioGroup tabs;
	RadioButton leftTab;
	RadioButton rightTab;
	View tabsFake;

	AsyncImageBroderView gameIcon;
	View gameIconFake;

	GameHeadViewTabListener tabListener;

	/**
	 * Scratch rects that captureBounds refills on every animation call, so scroll frames allocate
	 * no new RectF.
	 */
	RectF headerRect = new RectF();
	RectF fakeRect = new RectF();

	private AccelerateDecelerateInterpolator interpolator;
	/**
	 * Set by updateForScroll: 1 when progress is at most 0.02, 0 when it is at least 0.98, and -1
	 * in between.
	 */
	int headerState;
	GameChangeReceiver.OnGameChangeListener gameChangeListener;

	public MyViewHeader(Context context) {
		super(context);
		initViews(context);
	}

	public MyViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MyViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	void initViews(Context context) {
		interpolator = new AccelerateDecelerateInterpolator();
		LayoutInflater.from(context).inflate(R.layout.game_head_view, this,
				true);
		headerBg = (AsyncImageBroderView) findViewById(R.id.header_bg);
		headerBgBlur = (AsyncImageBroderView) findViewById(R.id.header_bg_flur);
		// Both banner views get the same URL in loadGameImages; the blur view decodes it with
		// DecodeOptions.BLUR and is linked to headerBg.
		headerBgBlur.setBatchImageView(headerBg);
		headerBgBlur.setDecodeOption(DecodeOptions.BLUR);
		headerBg.setBatchResponse(true);
		headerBgBlur.setBatchResponse(true);
		tabs = (RadioGroup) findViewById(R.id.tabs);
		tabsFake = findViewById(R.id.tabs_fake);
		leftTab = (RadioButton) findViewById(R.id.tab_left);
		rightTab = (RadioButton) findViewById(R.id.tab_right);
		gameIcon = (AsyncImageBroderView) findViewById(R.id.game_icon);
		gameIconFake = findViewById(R.id.game_icon_fake);

		loadGameImages();

		/**
		 * 切换tab
		 */
		tabs.setOnCheckedChangeListener(new HeaderTabCheckedListener(this));

		gameIcon.setOnClickListener(new HeaderIconClickListener(this));
		initGameChangeListener();
	}

	final void loadGameImages() {
		// Requires Application to hold a current game, whose banner and logo URLs are read
		// straight away.
		Game currentGame = Application.getInstance().getCurrentGame();
		headerBg.setUrl(currentGame.getBanner(), ImageType.LARGE_IMAGE,
				R.drawable.loading_icon_default);
		headerBgBlur.setUrl(currentGame.getBanner(), ImageType.LARGE_IMAGE,
				R.drawable.loading_icon_default);
		gameIcon.setUrl(currentGame.getLogoPicUrl(), ImageType.CIRCLE_IMAGE,
				R.drawable.icon_default);
	}

	public void updateForScroll(float newY) {

		// Example: bottomOffset -200, topOffset 0 and newY -50 give 150 / 200 = 0.75. Equal
		// offsets divide by zero in float and give NaN or Infinity rather than an exception.
		float progress = (newY - GameContentView.bottomOffset)
				/ (GameContentView.topOffset - GameContentView.bottomOffset);
		// Only the icon uses the eased value; the tabs and the blur alpha follow linear progress.
		// Both helpers receive 1 - progress, so at topOffset the views stay at their layout place
		// and at bottomOffset they reach the fake bounds.
		float interpolatedProgress = interpolator.getInterpolation(progress);

		// Change the state if needed
		if (progress <= 0.02f) {
			headerState = 1;
		} else if (progress >= 0.98f) {
			headerState = 0;
		} else {
			headerState = -1;
		}

		// Icon move and scale
		animateGameIcon(gameIcon, gameIconFake, 1 - interpolatedProgress, -newY);

		// Tabs move and scale
		animateTabs(tabs, tabsFake, 1 - progress, -newY);

		// Alpha background image
		ViewHelper.setAlpha(headerBgBlur, ((1 - progress)));

	}

	private void animateTabs(View anim, View fake, float progress, float scrollY) {

		// getLeft and getTop report layout positions that translation and scale do not change, so
		// repeated calls measure the same rects and the effects never compound.
		captureBounds(headerRect, anim);
		captureBounds(fakeRect, fake);

		float scaleH = fakeRect.height() / headerRect.height();
		// Blends the scale from 1 toward the height ratio: a 40 px fake, 80 px tabs and progress
		// 0.5 give 1 + (0.5 - 1) * 0.5 = 0.75.
		scaleH = 1 + (scaleH - 1) * progress;
		// Moves the tabs' vertical center toward the fake view's center by the same fraction.
		ViewHelper.setTranslationY(anim, 0.5f
				* ((fakeRect.top + fakeRect.bottom - headerRect.top - headerRect.bottom) * progress));
		ViewHelper.setScaleY(anim, scaleH);
	}

	private void animateGameIcon(View anim, View fake, float progress,
			float scrollY) {

		captureBounds(headerRect, anim);
		captureBounds(fakeRect, fake);

		float scaleW = fakeRect.width() / headerRect.width();
		float scaleH = fakeRect.height() / headerRect.height();

		scaleW = 1 + (scaleW - 1) * progress;
		scaleH = 1 + (scaleH - 1) * progress;

		// Half the difference of the edge sums is the center-to-center offset; scaling happens
		// about the default center pivot, so at progress 1 the icon exactly covers the fake
		// bounds.
		float translationX = 0.5f
				* ((fakeRect.left + fakeRect.right - headerRect.left - headerRect.right) * progress);
		float translationY = 0.5f
				* ((fakeRect.top + fakeRect.bottom - headerRect.top - headerRect.bottom) * progress);

		ViewHelper.setTranslationX(anim, translationX);
		ViewHelper.setTranslationY(anim, translationY);
		ViewHelper.setScaleX(anim, scaleW);
		ViewHelper.setScaleY(anim, scaleH);

	}

	private RectF captureBounds(RectF rect, View v) {

		rect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		return rect;
	}

	@Override
	protected void detachAllViewsFromParent() {
		// Drops the game change listener reference before the children are detached.
		if (gameChangeListener != null)
			gameChangeListener = null;
		super.detachAllViewsFromParent();
	}

	/**
	 * 切换游戏回调
	 */
	private void initGameChangeListener() {
		gameChangeListener = new HeaderGameChangeListener(this);
	}
}
