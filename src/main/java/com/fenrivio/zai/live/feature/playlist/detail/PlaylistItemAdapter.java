/*
 * Binds a playlist detail list to a RecyclerView with two kinds of row: an album header, and
 * full-page cards that either play a video or show an image. The header takes its background from
 * the album's stored color, or, when that color is black or 0, from a Palette color taken from the
 * cover and written back to the album. Cards take their background and the 【查看更多】 gradient from
 * the album given to setPlayAlbum, so those colors only appear after that call. A card binds its
 * title, next-item label, source reminder, media and description in that order, because the
 * description's height budget reads the visibility the reminder and next-item views were left in.
 * Click handlers scroll the list given to the constructor, open a web page, or toggle a reminder
 * through the API and patch the views when the reply succeeds.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.ExpandableView;
import com.fenrivio.zai.live.view.FixWAutoHImageView;
import com.fenrivio.zai.live.web.TitleWebActivity;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.listener.VideoPlayerListener;
import com.nortebex.playerlib.utils.DensityUtil;
import com.nortebex.playerlib.video.SampleCoverVideo;
import com.nortebex.playerlib.video.StandardGSYVideoPlayer;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Card rows get PlaylistDetailViewHolder, whose player and coverImage the video path needs. The
 * data list and getDataCount come from BaseRecyclerAdapter.
 */
public class PlaylistItemAdapter extends BaseRecyclerAdapter<PlaylistDetailItem<Object>> {
	/**
	 * Passed to every card player as its play tag, so all players built here share this tag.
	 */
	public static final String LOG_TAG = "RecyclerAdapter";

	private final static String CLASS_NAME = "e";

	/**
	 * Used for Glide, resources, starting activities and reading the window. onAutoComplete and
	 * calculateDescriptionHeight cast it to Activity, so it has to be one.
	 */
	private Context context3;
	private boolean dividerVisible;
	/**
	 * Null until setPlayAlbum is called. While it is null, cards keep their existing background
	 * and the more button gets no gradient.
	 */
	private PlayAlbum playAlbum;//当前播放专辑的播单信息
	StringBuilder textBuilder;
	/**
	 * The list that the header's down arrow and each card's next-page label scroll.
	 */
	RecyclerView recyclerView;

	/**
	 * Registers the two view types with their layouts. convert handles only these two, so any
	 * other type is left unbound.
	 */
	public PlaylistItemAdapter(Context context, RecyclerView recyclerView) {
		this.context3 = context;
		textBuilder = new StringBuilder();
		this.recyclerView = recyclerView;
		addItemType(PlaylistDetailItem.TYPE_TITLE, com.fenrivio.zai.live.R.layout.adapter_play_item_intro);//播单介绍
		addItemType(PlaylistDetailItem.TYPE_CONTENT, com.fenrivio.zai.live.R.layout.adapter_play_item_item);//播单item
	}

	@Override
	public String getLoadMoreCount() {
		return CLASS_NAME;
	}

	public void setDividerVisible(boolean dividerVisible) {
		this.dividerVisible = dividerVisible;
	}

	@Override
	protected Class getViewHolderClass(int viewType) {
		// Only the card layout gets PlaylistDetailViewHolder. Other types use the base class's
		// holder.
		if (viewType == PlaylistDetailItem.TYPE_CONTENT) {
			return PlaylistDetailViewHolder.class;
		}
		return super.getViewHolderClass(viewType);
	}

	/**
	 * Dispatches on the holder's view type, not on the item. An unregistered type falls through
	 * the switch and binds nothing.
	 */
	@Override
	protected void convert(RecyclerViewHolder holder, PlaylistDetailItem<Object> item) {
		switch (holder.getItemViewType()) {
			case PlaylistDetailItem.TYPE_TITLE:// 播单信息部分
				bindAlbum(holder, item);
				break;
			case PlaylistDetailItem.TYPE_CONTENT:// 播单视频部分
				bindCard(holder, item);
				break;
		}
	}

	/**
	 * 绑定专辑介绍部分
	 */
	private void bindAlbumIntro(final RecyclerViewHolder holder, final PlayAlbum album) {
		RelativeLayout rlParent = holder.findView(com.fenrivio.zai.live.R.id.rl_item);
		final ExpandableView icExpand = holder.findView(com.fenrivio.zai.live.R.id.expand_view);
		// The intro view gets the album color and the row root before its text, on every bind of
		// the header.
		icExpand.setParam(album.getAppColor(), rlParent);
		final String intro = album.getIntro();
		if (!TextUtils.isEmpty(intro)) {
			icExpand.setText(intro.trim());
		} else {
			// INVISIBLE keeps the intro's space in the layout.
			icExpand.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 绑定专辑数据
	 */
	private void bindAlbum(final RecyclerViewHolder holder, final PlaylistDetailItem<Object> item) {
		// A null item returns before anything binds. The data is then cast to PlayAlbum, so a
		// header row has to hold a PlayAlbum.
		if (item == null) return;
		final PlayAlbum album = (PlayAlbum) item.getData();
		holder.setText(com.fenrivio.zai.live.R.id.tv_title, album.getTitle());
		if (!TextUtils.isEmpty(album.getTag())) {
			// Example: "a|b" is shown as "a / b". An empty tag leaves tv_tag as it was.
			holder.setText(com.fenrivio.zai.live.R.id.tv_tag, album.getTag().replace("|", " / "));
		}
		final FixWAutoHImageView image = holder.findView(com.fenrivio.zai.live.R.id.iv_background);
		final View rootView = holder.findView(com.fenrivio.zai.live.R.id.rl_item);
		int appColor = album.getAppColor();
		//App的颜色不是黑色也不是0值
		if (appColor != Color.BLACK && appColor != 0) {
			// On this path the background and intro are bound at once. On the Palette path they
			// wait for the generated color, so until then the intro is not bound for this album.
			GlideUtils.with(context3).load(album.getCoverimage()).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(com.fenrivio.zai.live.R.drawable.ic_playalbum_default)
					.error(com.fenrivio.zai.live.R.drawable.ic_playalbum_default)
					.apply(RequestOptions.bitmapTransform(new SquareCropTransformation()))
					.into(image);
			//设置背景色
			setBackgroundColorOf(appColor, rootView);
			bindAlbumIntro(holder, album);
		} else {
			// Without a usable color, the cover is loaded into a target so its bitmap can be
			// passed to Palette. This assumes the loaded drawable is a BitmapDrawable.
			GlideUtils.with(context3).load(album.getCoverimage()).placeholder(com.fenrivio.zai.live.R.drawable.ic_playalbum_default)
					.error(com.fenrivio.zai.live.R.drawable.ic_playalbum_default)
					.apply(RequestOptions.bitmapTransform(new SquareCropTransformation()))
					.into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
							// The drawable is set on the image first and then read back from it to
							// get the bitmap Palette needs.
							image.setImageDrawable(resource);
							Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
							// generate computes the swatches off the calling thread and delivers
							// the result to the listener later.
							Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
								@Override
								public void onGenerated(Palette palette) {
									if (palette != null) {
										int darkMuttedColor = palette.getDarkMutedColor(Color.BLACK);
										// Storing the color on the album makes the next bind take
										// the first branch. If Palette finds no dark muted swatch,
										// the default is BLACK, so Palette runs again on every
										// bind.
										album.setAppColor(darkMuttedColor);
										//设置背景色
										setBackgroundColorOf(darkMuttedColor, rootView);
										bindAlbumIntro(holder, album);
									}
								}
							});
						}
					});
		}
		final int layoutPosition = holder.getLayoutPosition();
		holder.setVisible(com.fenrivio.zai.live.R.id.iv_down, true);
		holder.setOnClickListener(com.fenrivio.zai.live.R.id.iv_down, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// layoutPosition is captured at bind time. The scroll only happens when a
				// following item exists.
				int nextPosition = layoutPosition + 1;
				if (nextPosition < getDataCount()) {
					recyclerView.smoothScrollToPosition(nextPosition);
				}
			}
		});
	}

	/**
	 * 绑定卡片数据
	 */
	private void bindCard(final RecyclerViewHolder holder, final PlaylistDetailItem<Object> item) {
		// Card rows have to hold PlayAlbumCard data, because the cast fails otherwise.
		final PlayAlbumCard card = (PlayAlbumCard) item.getData();

		//设置视频页父布局根背景色
		final View rootView = holder.findView(com.fenrivio.zai.live.R.id.root);
		// Without an album set, the card background keeps whatever the view already had.
		if (playAlbum != null) {
			rootView.setBackgroundColor(playAlbum.getAppColor());
		}
		//设置视频页背景高度，为了将简介中的【查看更多】固定在底部
		if (card.isDesUnfold()) {
			setRootMinHeight(holder);
		} else {
			// Puts the height back to MATCH_PARENT, replacing the WRAP_CONTENT that
			// setRootMinHeight sets for unfolded cards, since holders are reused across cards.
			rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		// The next-page label and the reminder are bound before the description further down,
		// because calculateDescriptionHeight checks whether each of them is GONE.
		holder.setText(com.fenrivio.zai.live.R.id.tv_title, card.getTitle());
		//设置下一个item
		bindNextPage(holder);
		//设置正片提醒
		bindSourceReminder(holder, card);

		final ImageView coverView = holder.findView(com.fenrivio.zai.live.R.id.iv_cover2);
		TextView errorTip = holder.findView(com.fenrivio.zai.live.R.id.tv_error_tip);
		// The error tip is reset because a recycled holder may still show the tip from another
		// card.
		errorTip.setVisibility(View.GONE);
		TextView duration = holder.findView(com.fenrivio.zai.live.R.id.video_item_duration);
		final SampleCoverVideo player = holder.findView(com.fenrivio.zai.live.R.id.video_item_player);
		// A no-wifi dialog view left inside the player's root by an earlier bind is removed, so a
		// reused player starts without it.
		RelativeLayout videoRootRoot = (RelativeLayout) player.findViewById(R.id.video_root_root);
		if (videoRootRoot != null) {
			View noWifiDialog_V2 = videoRootRoot.findViewById(R.id.no_wifi_dialog_v2_root);
			if (rootView != null && noWifiDialog_V2 != null) {
				videoRootRoot.removeView(noWifiDialog_V2);
			}
		}

		// Only "1" (video) and "0" (image) change these views. Any other style leaves duration,
		// player and cover as the recycled holder last set them.
		if ("1".equals(card.getStyle())) {//style为视频
			duration.setVisibility(View.VISIBLE);
			duration.setText(card.getDuration());
			player.setVisibility(View.VISIBLE);

			// The player is only configured on PlaylistDetailViewHolder, which getViewHolderClass
			// returns for the card layout only.
			if (holder instanceof PlaylistDetailViewHolder) {
				PlaylistDetailViewHolder vh = (PlaylistDetailViewHolder) holder;
				// The card cover is loaded into the holder's coverImage, which the builder below
				// then sets as the player's thumbnail.
				GlideUtils.with(App.getApp()).load(card.getCoverimage())
						.centerCrop()
						.into(vh.coverImage);

				// When streamurl is empty, url is played and the flag passed with it is true.
				boolean isAlbumType0 = TextUtils.isEmpty(card.getStreamurl());
				String playUrl = isAlbumType0 ? card.getUrl() : card.getStreamurl();//没有streamurl时使用url

				// The options are rebuilt on every bind from this card and the holder's current
				// layout position, and build applies them to the player found above. Touch
				// gestures are turned off and no header map is passed.
				vh.player.setIsTouchWiget(false)
						.setThumbImageView(vh.coverImage)
						.setUrl(playUrl, isAlbumType0)
						.setVideoTitle(card.getTitle())
						.setCacheWithPlay(false)
						.setRotateViewAuto(true)
						.setLockLand(true)
						.setPlayTag(LOG_TAG)
						.setMapHeadData((Map) null)
						.setShowFullAnimation(false)
						.setNeedLockFull(true)
						.setPlayPosition(holder.getLayoutPosition())
						.setVideoAllCallBack(new VideoPlayerListener() {

							@Override
							public void onPrepared(String url, Object... objects) {
								super.onPrepared(url, objects);
								holder.setInvisible(com.fenrivio.zai.live.R.id.video_item_duration, false);
								// 选择的进度
								int selectPrg = (int) (player.getProgress());
								// Worked example: progress 30 and duration 200000 give a seek of
								// 60000. Progress 0 gives a seek of 0 and progress 100 gives the
								// full duration, and the check below skips both.
								int totalDuration = player.getDuration();
								//1)获取选择的进度对应的播放时间；
								long seek = (long) (selectPrg * totalDuration / 100f);
								//2）如果播放时间不在总时长范围内，不做处理；
								if (seek >= totalDuration || seek <= 0) {
									return;
								}
								//3）修改进度
								player.seekTo(seek);
							}

							@Override
							public void onQuitFullscreen(String url, Object... objects) {
								super.onQuitFullscreen(url, objects);
							}

							@Override
							public void onEnterFullscreen(String url, Object... objects) {
								super.onEnterFullscreen(url, objects);
								// Entering fullscreen unmutes through the shared PlayerManager and
								// copies the first extra argument, cast to String, into the
								// fullscreen player's title.
								PlayerManager.instance().setNeedMute(false);
								player.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
							}

							@Override
							public void onClickStartIcon(String url, Object... objects) {
								super.onClickStartIcon(url, objects);
								if (card != null) {
									// This reports streamurl, which is empty for cards that play
									// url instead.
									Stat.getInstance().bodan_details_shortvideo_play(card.getStreamurl());
								}
							}

							/**
							 * 展示错误提示文案
							 */
							@Override
							public void onErrorMessage(String model, String msg) {
								// Shows the player's error text over the card. The next bind hides
								// the tip again.
								errorTip.setVisibility(View.VISIBLE);
								errorTip.setText("" + msg);
							}

							@Override
							public void onAutoComplete(String url, Object... objects) {
								super.onAutoComplete(url, objects);
								// The second extra argument is taken as the finished player. Its
								// progress goes back to 0, and a fullscreen player leaves
								// fullscreen through the Activity's back press.
								if (objects[1] != null) {
									SampleCoverVideo video = (SampleCoverVideo) objects[1];
									if (video != null) {
										video.setProgress(0);
										if (video.isIfCurrentIsFullscreen()) {
											((Activity) context3).onBackPressed();
										}
									}
								}
							}
						})
						.build((StandardGSYVideoPlayer) player);

				// The inline player hides its title and back button. Setting this listener
				// replaces the start button's earlier click handler, so a tap opens fullscreen
				// through startPlayer.
				player.getTitleTextView().setVisibility(View.GONE);
				player.getBackButton().setVisibility(View.GONE);

				player.getStartButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startPlayer(player);
					}
				});
			}

			// The video style hides the static cover, and the player's thumbnail shows the image
			// instead.
			coverView.setVisibility(View.GONE);

		} else if ("0".equals(card.getStyle())) {//style为图片
			duration.setVisibility(View.GONE);
			player.setVisibility(View.GONE);

			coverView.setVisibility(View.VISIBLE);
			// The image path rounds the corners by 10dp and resizes coverView in the listener
			// before Glide sets the drawable.
			RequestOptions requestOptions = new RequestOptions()
					.placeholder(com.fenrivio.zai.live.R.drawable.ic_playalbum_default)
					.error(com.fenrivio.zai.live.R.drawable.ic_playalbum_default);
			GlideUtils.with(App.getApp()).applyDefaultRequestOptions(requestOptions)
					.load(card.getCoverimage()).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					if (coverView == null) return false;
					if (coverView.getScaleType() != ImageView.ScaleType.FIT_XY)
						coverView.setScaleType(ImageView.ScaleType.FIT_XY);//这里设置进行拉伸，具体算法在下面
					ViewGroup.LayoutParams lp = coverView.getLayoutParams();
					// The image is scaled to the view's current height and its width follows the
					// aspect ratio. With a height of 300 and an image of 600x400, the scale is
					// 0.75 and the width is 450, capped at widthMax.
					float imageScale = (float) coverView.getHeight() / resource.getIntrinsicHeight();//按高度缩放的比例
					int width = Math.round(resource.getIntrinsicWidth() * imageScale);//应该显示的宽度
					//不能超过屏幕宽度减去60dp
					int widthMax = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f);
					if (width > widthMax) {
						width = widthMax;
					}
					// This cast requires coverView's parent to be a FrameLayout.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
					layoutParams.width = width;
					layoutParams.gravity = Gravity.CENTER;
					coverView.setLayoutParams(layoutParams);
					// Returning false lets Glide still put the drawable into coverView.
					return false;
				}
			})
					.transforms(new Transformation[]{new RoundedCorners(SizeUtils.dp2px(10f))})
					.into(coverView);
		}
		//填充数据和点击事件
		String intro = card.getIntro();
		// An intro that is null or only whitespace makes fl_des INVISIBLE, which keeps its space.
		// Otherwise the trimmed text goes to bindDescription.
		if (intro != null && !TextUtils.isEmpty(intro.trim())) {
			holder.findView(com.fenrivio.zai.live.R.id.fl_des).setVisibility(View.VISIBLE);
			bindDescription(holder, intro.trim(), card);
		} else {
			holder.findView(com.fenrivio.zai.live.R.id.fl_des).setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * 设置正片提醒
	 */
	private void bindSourceReminder(RecyclerViewHolder holder, final PlayAlbumCard card) {
		// Each visible branch below sets the text, icon and text color again, so that what a
		// recycled view shows comes from the current card.
		final View reminderView = holder.findView(com.fenrivio.zai.live.R.id.fl_source_reminder);
		final TextView reminderText = holder.findView(com.fenrivio.zai.live.R.id.source_reminder);
		// The order of precedence is: web page URL first, then filmid (reminder toggle), then
		// albumtype "0" (no source notice). Otherwise the reminder is hidden.
		if (card != null) {
			if (!TextUtils.isEmpty(card.getHtml5_url())) {//有正片网页版
				reminderView.setVisibility(View.VISIBLE);
				// The button name from the card overrides this default when it is not empty.
				String defaultText = "0".equals(card.getAlbumtype()) ? "播放完整版" : "点击播放";
				setTextOrDefault(reminderText, card.getBtnname(), defaultText);
				setDrawableAndColor(reminderText, reminderText.getResources().getDrawable(R.drawable.play_full_edition), null);

				reminderView.setOnClickListener(new View.OnClickListener() {//点击进入正片的h5页面播放
					@Override
					public void onClick(View view) {
						//正片提醒点击上报
						Stat.getInstance().bodan_details_videosourceremind_click(card.getAlbumid());
						// Opens the card's web page in TitleWebActivity, passing the url and a
						// from marker as extras.
						Intent intent = new Intent(context3, TitleWebActivity.class);
						intent.putExtra("url", card.getHtml5_url());
						intent.putExtra("from", "from_bodan_detail");
						context3.startActivity(intent);
					}
				});
			} else if (!TextUtils.isEmpty(card.getFilmid())) {//无正片网页版 设置正片提醒
				reminderView.setVisibility(View.VISIBLE);
				// isReminded picks the starting text, icon, dimmed color and background. A
				// non-empty button name still replaces the default text.
				if (card.isReminded()) {//已设置提醒
					setTextOrDefault(reminderText, card.getBtnname(), "已设置完整版提醒");
					setDrawableAndColor(reminderText, reminderText.getResources().getDrawable(R.drawable.play_full_edition_reminded), "#40ffffff");
					reminderView.setBackgroundResource(R.drawable.source_reminded_bg);
				} else {
					setTextOrDefault(reminderText, card.getBtnname(), "完整版提醒");
					setDrawableAndColor(reminderText, reminderText.getResources().getDrawable(R.drawable.play_full_edition_remind), null);
					reminderView.setBackgroundResource(R.drawable.source_reminder_bg);
				}

				//点击事件
				reminderView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Observable<DataInfo> observable = null;
						//正片提醒点击上报
						Stat.getInstance().bodan_details_videosourceremind_click(card.getAlbumid());
						// The map is sent with the keys filmid and alblumid exactly as written
						// here.
						Map<String, String> map = new HashMap<>();
						map.put("filmid", card.getFilmid());
						map.put("alblumid", card.getAlbumid());
						// The current flag picks the request: a reminded card sends cancel,
						// otherwise add.
						if (card.isReminded()) {//已设置提醒，点击后取消提醒
							observable = ApiClient.getApi().cancelReminder(map)
									.compose(new SchedulersTransformer<DataInfo>());
						} else {//未设置提醒时
							observable = ApiClient.getApi().addReminder(map)
									.compose(new SchedulersTransformer<DataInfo>());
						}
						if (observable != null) {//设置正片提醒
							// EmptyObserver's own onNext and onError run first, and then the reply
							// is checked.
							observable.subscribe(new EmptyObserver<DataInfo>() {
								@Override
								public void onNext(DataInfo response) {
									super.onNext(response);
									// response is typed DataInfo, so the instanceof test only
									// turns away null.
									if (response != null && response instanceof DataInfo) {
										DataInfo info = (DataInfo) response;
										// The local state, text and icon flip only when code is
										// 10000 and mes is "success". Any other response or an
										// error leaves them unchanged and shows the failure toast.
										if (info.getCode() == 10000 && "success".equals(info.getMes())) {
											// isReminded is read again here, at response time, to
											// choose which way to flip.
											if (card.isReminded()) {//已设置提醒
												// On success the stored flag flips through
												// setReminded and the views are patched in place
												// without rebinding the row. Fixed texts replace any
												// button name the card had.
												card.setReminded("0");
												reminderText.setText("完整版提醒");
												setDrawableAndColor(reminderText, reminderText.getResources().getDrawable(R.drawable.play_full_edition_remind), null);
												reminderView.setBackgroundResource(R.drawable.source_reminder_bg);
												Toast.makeText(App.getApp(), "正片提醒已取消", Toast.LENGTH_SHORT).show();
											} else {//未设置提醒
												card.setReminded("1");
												reminderText.setText("已设置完整版提醒");
												setDrawableAndColor(reminderText, reminderText.getResources().getDrawable(R.drawable.play_full_edition_reminded), "#40ffffff");
												reminderView.setBackgroundResource(R.drawable.source_reminded_bg);
												Toast.makeText(App.getApp(), "提醒设置成功", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(App.getApp(), "提醒设置失败，请稍后重试！", Toast.LENGTH_SHORT).show();
										}
									}
								}

								@Override
								public void onError(Throwable t) {
									super.onError(t);
									Toast.makeText(App.getApp(), "提醒设置失败，请稍后重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
			} else if ("0".equals(card.getAlbumtype())) {//完整版播单，无正片网页版和正片filmid， 显示暂无完整版片源 ，
				reminderView.setVisibility(View.VISIBLE);
				reminderText.setText("暂无完整版片源");
				setDrawableAndColor(reminderText, (Drawable) null, (String) null);
				// The listener is cleared so that a recycled view does not keep the web or
				// reminder click from another card.
				reminderView.setOnClickListener(null);
			} else {
				// A card with no web URL, no filmid and an albumtype other than "0" hides the
				// reminder, so calculateDescriptionHeight leaves its height out.
				reminderView.setVisibility(View.GONE);
			}
		} else {
			reminderView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置ui，根据 text 或者 defaultText 判断
	 */
	private void setTextOrDefault(TextView reminderText, String text, String defaultText) {
		if (reminderText != null) {
			// A null or empty text falls back to defaultText.
			reminderText.setText(TextUtils.isEmpty(text) ? defaultText : text);
		}
	}

	/**
	 * 设置左侧图标和文字颜色
	 */
	private void setDrawableAndColor(TextView reminderText, Drawable drawable, String colorStr) {
		if (reminderText != null) {
			if (drawable != null) {
				// setCompoundDrawables does not size the drawable, so its bounds are set here to
				// its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// Only the left drawable is set. Passing null in the other branch clears any icon
				// left from an earlier card.
				reminderText.setCompoundDrawables(drawable, null, null, null);
			} else {
				reminderText.setCompoundDrawables(null, null, null, null);
			}

			// A null color gives white. The color is always set, so a recycled view never keeps
			// the dimmed reminded color.
			if (colorStr != null) {
				reminderText.setTextColor(Color.parseColor(colorStr));
			} else {
				reminderText.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	/**
	 * 启动播放器
	 */
	private void startPlayer(StandardGSYVideoPlayer player) {
		// Every tap on the start button opens the card player fullscreen, hosted by context3, with
		// both flags passed as true.
		player.startWindowFullscreen2(context3, true, true);
	}

	/**
	 * 绑定底部下一页文字
	 */
	private void bindNextPage(RecyclerViewHolder holder) {
		final TextView nextPage = holder.findView(com.fenrivio.zai.live.R.id.nextPage);
		final int position = holder.getLayoutPosition() + 1;
		int size = this.getDataCount();
		// position is the index of the next item. When it is at or past the end, the label is
		// hidden.
		if (position < size) {//还有下一条
			// The tap scrolls to the position worked out when the row was bound.
			nextPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					recyclerView.smoothScrollToPosition(position);
				}
			});
			// The label shows the next card's trimmed title, or a fixed text when the next item is
			// an album. A card without a title, or unknown data, hides it.
			PlaylistDetailItem<Object> nextItem = this.getData().get(position);
			if (nextItem != null && nextItem.getData() != null) {
				if (nextItem.getData() instanceof PlayAlbumCard) {//下一条是卡片
					PlayAlbumCard card = (PlayAlbumCard) nextItem.getData();
					if (!TextUtils.isEmpty(card.getTitle())) {
						String nextTitle = card.getTitle().trim();
						nextPage.setVisibility(View.VISIBLE);
						nextPage.setText(nextTitle);
					} else {
						nextPage.setVisibility(View.INVISIBLE);
					}
				} else if (nextItem.getData() instanceof PlayAlbum) {//下一条是播单
					nextPage.setVisibility(View.VISIBLE);
					nextPage.setText("下一个播单");
				} else {
					nextPage.setVisibility(View.INVISIBLE);
				}
			} else {
				nextPage.setVisibility(View.INVISIBLE);
			}
		} else if (position == size) {//没有下一页
			nextPage.setVisibility(View.INVISIBLE);
		} else {
			nextPage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 绑定并设置简介展开信息和折叠
	 * @param str 完整的描述信息
	 */
	private void bindDescription(final RecyclerViewHolder holder, final String str, final PlayAlbumCard card) {
		final TextView tv_des = holder.findView(com.fenrivio.zai.live.R.id.tv_des);
		final TextView more = holder.findView(com.fenrivio.zai.live.R.id.tv_des_look_more);
		// Once unfolded, the description stays fully shown on later binds, because the flag is
		// stored on the card.
		if (card.isDesUnfold()) {//描述已展开
			tv_des.setText(str);
			more.setVisibility(View.INVISIBLE);
			more.setOnClickListener(null);
		} else {//描述没展开
			TextPaint paint = tv_des.getPaint();
			int contentWidth = tv_des.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(tv_des.getContext(), 40f);
			// The full text is measured at screen width minus 40dp, with the same paint as tv_des,
			// to count the lines it would need.
			StaticLayout layout = new StaticLayout(str, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
			// Example: 8 lines with a line height of 40 give a strHeight of 320.
			int strHeight = layout.getLineCount() * tv_des.getLineHeight();//完整描述字符串的高度

			// desMaxHeight is the room left on screen after the video, title, reminder and next
			// label. Text taller than this is folded to fit.
			int desMaxHeight = calculateDescriptionHeight(holder, card);
			if (strHeight > desMaxHeight) {//描述折叠
				// Worked example: with a line height of 40 and desMaxHeight of 250, 6 lines fit.
				// The count is capped at the real line count.
				int canShowLineCount = desMaxHeight / tv_des.getLineHeight();//可以显示的行数
				if (canShowLineCount > layout.getLineCount()) canShowLineCount = layout.getLineCount();
				try {
					// The cut ends one character before the first character of the next line. If
					// that gives an invalid range, the exception is caught and tv_des keeps its
					// previous text.
					String newStr = str.substring(0, layout.getLineStart(canShowLineCount) - 1);
					tv_des.setText(newStr);
				} catch (Exception e) {
				}
				// The more button is shown over the last visible line, with the album gradient
				// behind it so the cut text fades under it.
				more.setVisibility(View.VISIBLE);
				// This cast requires the more button's parent to be a FrameLayout.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) more.getLayoutParams();
				// This places 【查看更多】 on the last visible line. With 6 lines of 40, topMargin is
				// 200.
				layoutParams.topMargin = tv_des.getLineHeight() * (canShowLineCount - 1);
				//查看更多和颜色渐变
				setGradientBackground(more);
				//查看更多点击事件
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Stat.getInstance().bodan_details_moretext_click(card.getAlbumid());
						// Setting the flag before the height change keeps later binds in the
						// unfolded layout.
						card.setDesUnfold(true);
						setRootMinHeight(holder);//点击查看更多，展开描述时，底部view的高度撑开
						more.setVisibility(View.INVISIBLE);
						tv_des.setText(str);
					}
				});
			} else {//不需要折叠展开点击事件
				// Text that fits in full leaves the button hidden and with no click handler, which
				// clears any state a recycled holder still had.
				more.setVisibility(View.INVISIBLE);
				tv_des.setText(str);
				more.setOnClickListener(null);
			}
		}
	}

	/**
	 * 计算描述可显示高度的方法
	 */
	private int calculateDescriptionHeight(RecyclerViewHolder holder, PlayAlbumCard card) {
		//控件的高度
		int video_height = (int) context3.getResources().getDimension(R.dimen.play_list_detail_video_height);//视频的高度
		int video_marginTop = (int) context3.getResources().getDimension(R.dimen.play_list_detail_video_marginTop);//视频上边距距离

		int title_marginTop = (int) context3.getResources().getDimension(R.dimen.play_list_detail_title_marginTop);//标题上边间距

		TextView tv_title = holder.findView(com.fenrivio.zai.live.R.id.tv_title);
		TextPaint title_paint = tv_title.getPaint();
		// The title is measured at the same width bindDescription uses, screen width minus 40dp,
		// to get its real wrapped height.
		int contentWidth = context3.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context3, 40f);
		int title_height = new StaticLayout(card.getTitle(), title_paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false).getHeight();//文案消耗的高度

		int fl_des_paddingTop = (int) context3.getResources().getDimension(R.dimen.play_list_detail_fl_des_paddingTop);//简介区域顶部间距
		int fl_des_paddingBottom = (int) context3.getResources().getDimension(R.dimen.play_list_detail_fl_des_paddingBottom);//简介区域底部间距

		//source提醒高度
		boolean source_reminder_visiable = holder.findView(com.fenrivio.zai.live.R.id.fl_source_reminder).getVisibility() != View.GONE;
		int source_reminder_height = 0;//source提醒的高度
		if (source_reminder_visiable) {
			source_reminder_height = (int) context3.getResources().getDimension(R.dimen.play_list_detail_source_reminder_height);
		}

		//下一个文案高度
		boolean next_visiable = holder.findView(com.fenrivio.zai.live.R.id.nextPage).getVisibility() != View.GONE;
		int nextPage_height = 0;//下一个区域高度
		if (next_visiable) {
			int nextpage_height = (int) context3.getResources().getDimension(R.dimen.play_list_detail_nextpage_height);
			int nextpage_marginTop = (int) context3.getResources().getDimension(R.dimen.play_list_detail_nextpage_marginTop);
			int nextpage_margin_bottom = (int) context3.getResources().getDimension(R.dimen.play_list_detail_nextpage_margin_bottom);
			nextPage_height = nextpage_height + nextpage_marginTop + nextpage_margin_bottom;
		}

		//窗口不可见部分的消耗高度
		Window window = ((Activity) context3).getWindow();
		View decorView = window.getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		int visibleSize = rect.bottom - rect.top;
		// This is the part of the decor view outside the visible display frame, such as the system
		// bars. It is removed so the description fits on screen.
		int navcationBarHeight = decorView.getHeight() - visibleSize;//可见区域之外消耗的高度
		// Example: decor 2000, visible frame 1900, video 600, video margin 40, title margin 30,
		// title 80, paddings 20 and 20, reminder 100, next block 110 give 2000 − 600 − 40 − 30 −
		// 80 − 20 − 20 − 100 − 110 − 100 = 900.
		int des_maxheight = decorView.getHeight() - video_height - video_marginTop - title_marginTop - title_height - fl_des_paddingTop - fl_des_paddingBottom - source_reminder_height - nextPage_height - navcationBarHeight;
		return des_maxheight;
	}

	/**
	 * 设置【查看更多】背景色和透明度
	 * @param more 要设置的TextView
	 */
	private void setGradientBackground(TextView more) {
		// With no album, the button keeps whatever background it had before.
		if (playAlbum != null) {
			int app_paletteDarkColor = playAlbum.getAppColor();
			// Clearing the alpha byte keeps the same RGB but makes it fully transparent, e.g.
			// 0xFF203040 becomes 0x00203040. The gradient then fades in from the left over the
			// first third of the width and stays solid after that.
			int fillColor = app_paletteDarkColor & 0x00ffffff;
			int[] colors = new int[4];
			colors[0] = fillColor;//0.为线性渐变开始位置透明色
			//背景色主题色
			colors[1] = app_paletteDarkColor;
			colors[2] = app_paletteDarkColor;
			colors[3] = app_paletteDarkColor;
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			more.setBackground(gradientDrawable);
		}
	}

	/**
	 * 设置视频页背景高度，为了将简介中的【查看更多】固定在底部
	 */
	private void setRootMinHeight(RecyclerViewHolder holder) {
		View rootView = holder.findView(com.fenrivio.zai.live.R.id.root);
		// The minimum is the full screen height from ScreenUtils, not the height of the list.
		int minHeight = ScreenUtils.getScreenHeight();
		// A minimum height with WRAP_CONTENT lets the page be at least this tall and still grow
		// when the expanded text needs more room.
		rootView.setMinimumHeight(minHeight);//设置完整高度
		rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置包裹内容的高度
	}

	/**
	 * 设置播单信息，其颜色用作视频页背景色
	 */
	public void setPlayAlbum(PlayAlbum playAlbum) {
		// Only the reference is stored. Rows that are already bound keep their old colors until
		// they are bound again.
		this.playAlbum = playAlbum;
	}

	/**
	 * 设置背景色
	 */
	public void setBackgroundColorOf(int appColor, View rootView) {
		// Both header color paths use this to paint the row root.
		rootView.setBackgroundColor(appColor);
	}
}
