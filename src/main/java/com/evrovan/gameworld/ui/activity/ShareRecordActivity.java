/*
 * Shows a just-recorded game video with a cover picture, uploads it, and lets the user share its
 * link or save a local record of it. onCreate reads the intent and starts a background thread that
 * decodes a cover bitmap; the thread posts it to ActivityHandler, which shows the cover, shrinks
 * the video frame into a corner and starts the upload. UploadResultListener stores the returned
 * share URL and, if a share was tapped while the upload ran, carries it out. Tapping play grows
 * the frame to full screen and plays the file, with the handler polling progress every 100 ms.
 * Closing, completion or the close broadcast shrink the frame again or finish the screen.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrivio.zai.live.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evrovan.gameworld.config.ApiUrls;
import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.ThumbnailInfo;
import com.evrovan.gameworld.pojo.UploadVideoResp;
import com.evrovan.gameworld.share.ShareUtils;
import com.evrovan.gameworld.statistics.Stat;
import com.fenrivio.zai.live.view.ShareItemView;
import com.evrovan.gameworld.utils.ImageUtils;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.evrovan.gameworld.utils.VideoUploader;
import com.evrovan.gameworld.utils.VideoUploader.UploadCallback2;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareRecordActivity extends BaseFragmentActivity  implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener {

    private static final String TAG = ShareRecordActivity.class.getSimpleName();

	private FrameLayout rootLayout;
	private RelativeLayout allComponentsLayout; // 播放时隐藏
	private TextView shareTipText;
	private LinearLayout shareComponentsLayout;
	private ShareItemView shareToWeixinFriendCircle;
	private ShareItemView shareToWeixinFriend;
  	private ShareItemView shareToQqFriend;
  	private ShareItemView shareToQzone;
  	private ShareItemView shareToWeibo;
    private TextView saveToAnchorTimeButton;
  	private TextView saveToAnchorTimeTip;
    private View borderView;
  	private VideoView videoView;
  	private FrameLayout videoLayout;
  	private SimpleDraweeView coverImage;
  	private ImageView playButton;
  	private ImageView closeButton;
  	private ProgressBar progressBar;
  	private BroadcastReceiver closeReceiver;

    // VideoView.setVideoPath()
  	private String videoPath;
  	
  	/**
  	 * Written on the cover thread as the image directory plus the current millisecond time, then
  	 * read by uploadVideo and saveToAnchorTime.
  	 */
  	private String coverPath;
  	
  	/**
  	 * Current time in milliseconds as a string, set once per onCreate and sent with both the
  	 * upload and the saved record.
  	 */
  	private String recordTime;
  	
  	// 来自intent
  	private GameInfo gameInfo;
    
  	/**
  	 * Set only by a status-200 upload response, or restored from the saved instance state.
  	 */
  	private String shareUrl;
  	/**
  	 * URL of the first returned thumbnail; doShare falls back to the game's raw cover image when
  	 * it is empty.
  	 */
  	private String shareImageUrl;
    /**
     * Gates onShareClick: true shares at once, false queues the share until the upload answers.
     */
    private boolean videoUploaded = false;
    
  	/**
  	 * Lets the first shrink, the one that follows showing the cover, skip the play-control
  	 * broadcast that later shrinks send.
  	 */
  	private boolean firstPreview = true;
  	/**
  	 * Pending share target: 0 qq friend, 1 weixin friend, 2 weixin friend circle, 3 qzone, 4
  	 * weibo, -1 none; doShare resets it to -1 after use.
  	 */
  	private int shareTarget = -1;

  	/**
  	 * Created during field setup on the main thread, so its messages run there, after onCreate has
  	 * found the views.
  	 */
  	private Handler handler = new ActivityHandler(this);
    /**
     * Holds the activity only through a weak reference, so queued or delayed messages do not keep
     * a finished activity in memory.
     */
    private static class ActivityHandler extends Handler {
        
        private static final int WHAT_SHOW_COVER = 0;
        private static final int WHAT_UPDATE_PROGRESS = 1;
        
        private final WeakReference<ShareRecordActivity> activityRef;
        ActivityHandler(ShareRecordActivity activity) {
            activityRef = new WeakReference<ShareRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareRecordActivity activity = activityRef.get();
            // Drops the message once the activity is collected or its views are not yet found.
            if (activity == null || activity.videoView == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_SHOW_COVER: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (activity.coverImage != null) {
                        if (bitmap != null) {
                            activity.coverImage.setImageBitmap(bitmap);
                        } else if (activity.gameInfo != null
                                && !TextUtils.isEmpty(activity.gameInfo
                                        .getRawcoverimage())) {
                            Uri uri = Uri.parse(activity.gameInfo
                                    .getRawcoverimage());
                            activity.coverImage.setImageURI(uri);
                        }
                    }
                    if (activity.progressBar != null) {
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        activity.progressBar.setProgress(0);
                    }
                  	// Hides the video, moves the frame to its corner, and only then starts the
                  	// upload, so the upload always begins after the cover step.
                  	activity.videoView.setVisibility(View.GONE);
                    activity.animateVideoToCorner();
                  	activity.uploadVideo();
                }
                    break;
                case WHAT_UPDATE_PROGRESS: {
                    // Re-posts itself every 100 ms while the video plays; once playback stops the
                    // chain ends, and onPrepared or onResume start it again.
                    if (activity.videoView.isPlaying()) {
                        activity.updateProgress();
                        sendMessageDelayed(obtainMessage(WHAT_UPDATE_PROGRESS),
                                100L);
                    }
                }
                    break;
            }
        }
    }
    
    /**
     * Upload callbacks also reach the activity through a weak reference and do nothing if it is
     * gone.
     */
    private static class UploadResultListener implements UploadCallback2 {
        private final WeakReference<ShareRecordActivity> activityRef;
        
        public UploadResultListener(ShareRecordActivity activity) {
            activityRef = new WeakReference<ShareRecordActivity>(activity);
        }
        
        @Override
        public void onUploadSuccess(UploadVideoResp resp) {
            if (activityRef == null) {
                return;
            }
            ShareRecordActivity activity = activityRef.get();
            if (activity != null && resp != null) {
                // Parses the response first, so the tip text below can read the videoUploaded flag
                // it sets.
                activity.handleUploadResponse(resp);
                if (activity.gameInfo != null) {
                    Stat.getInstance().recordVideoUploadTimeEnd(activity.gameInfo.getCommentator(), activity.gameInfo.getTitle());
                }
                if (activity.shareTipText != null) {
                    if (activity.videoUploaded) {
                        activity.shareTipText.setText(activity.getResources().getString(R.string.record_video_share_tip_text));
                    } else {
                        activity.shareTipText.setText("上传失败，请稍候重试");
                    }
                }
                // Re-enables the buttons that onShareClick disabled while it waited.
                activity.setShareButtonsEnabled(true);
            }
        }

        @Override
        public void onUploadFailure(int errorCode, int subErrorCode, String errorMessage) {
            if (activityRef == null) {
                return;
            }
            ShareRecordActivity activity = activityRef.get();
            if (activity != null) {
                // Marks the failure so the next share tap starts a fresh upload instead of waiting
                // on this one.
                activity.uploadFailed = true;
                ToastUtils.makeText(activity, false, "获取分享链接失败，请稍候重试", Toast.LENGTH_SHORT).show();
                if (activity.shareTipText != null) {
                    activity.shareTipText.setText("上传失败，请稍候重试");
                }
                activity.setShareButtonsEnabled(true);
            }
        }
        
    }
     
    /**
     * Each share view records its target code and then runs the shared onShareClick path; the
     * other views go to onClick.
     */
    private void initClickListeners() {
        closeButton.setOnClickListener(this);
        saveToAnchorTimeButton.setOnClickListener(this);
       	playButton.setOnClickListener(this);
       	videoLayout.setOnClickListener(this);

       	shareToWeixinFriendCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareTarget = 2;
                onShareClick();
			}
        });
       	shareToWeixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareTarget = 1;
                onShareClick();
			}
        });
       	shareToQqFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareTarget = 0;
                onShareClick();
			}
        });
       	shareToQzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareTarget = 3;
                onShareClick();
			}
        });
      	shareToWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                shareTarget = 4;
                onShareClick();
			}
        });
      	rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the root layout falls through to the save case: it writes the local record and
        // closes the screen.
        case R.id.root_frameLayout:
        case R.id.icon_save_to_anchor_time:
            saveToAnchorTime();
            finish();
            break;
        case R.id.record_video_play:
            // Sends the play-control action with true as the preview starts; the corner animation
            // and finish send it with false.
            Intent playControlIntent = new Intent();
            playControlIntent.setAction("com.evrovan.gameworld.control.video.play");
            playControlIntent.putExtra("intent_control_play_or_stop", true);
            sendBroadcast(playControlIntent);
            
            playButton.setVisibility(View.INVISIBLE);
            allComponentsLayout.setVisibility(View.INVISIBLE);
            if (rootLayout != null) {
                // Blocks root taps until the full-screen animation ends, since a root tap would
                // save and close the screen.
                rootLayout.setEnabled(false);
            }
            animateVideoToFullScreen();
            if (gameInfo != null) {
                Stat.getInstance().recordVideoPreviewClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator());
            }
            break;
        case R.id.close_record_video:
            // Close returns the preview to the corner: the cover is shown again and progress is
            // cleared.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            coverImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            animateVideoToCorner();
            break;
        default:
            break;
        }
    }

	/**
	 * Sets the listeners and the path again on each play, so every preview opens the file anew
	 * before starting.
	 */
	private void startVideoPlayback() {
  		videoLayout.setVisibility(View.VISIBLE);
  		videoView.setVisibility(View.VISIBLE);
  		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoPath(videoPath);
 		videoView.requestFocus();
 		videoView.start();
	}
	
	/**
	 * Shrinks the frame to 24% and moves it toward the bottom-left; with a centre pivot each side
	 * of the shrunken frame is (1 - 0.24) / 2 = 0.38 of the size in from the old edge, hence the
	 * 0.38 factor minus a 16dp margin.
	 */
	private void animateVideoToCorner() {
	    if (videoLayout == null) {
	        return;
	    }
	    AnimatorSet animatorSet = new AnimatorSet();
	    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(videoLayout, "scaleX", 1.0f, 0.24f);
	    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(videoLayout, "scaleY", 1.0f, 0.24f);
	    
	    ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(videoLayout, "translationX", 
	            0.0f, 
	            0.0f - ScreenUtils.getScreenWidth() * 0.38f + ScreenUtils.dpToPx(16));
	    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(videoLayout, "translationY", 
	            0.0f, 
	            ScreenUtils.getScreenHeight() * 0.38f - ScreenUtils.dpToPx(16));
	    animatorSet.setDuration(300L);
	    animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playButton.setVisibility(View.VISIBLE);
                if (allComponentsLayout != null) {
                    allComponentsLayout.setVisibility(View.VISIBLE);
                }
                closeButton.setEnabled(false);
                closeButton.setVisibility(View.INVISIBLE);
  	       
           		// Every shrink after the first sends the play-control action with false; the first
           		// one only clears the flag.
           		if (!firstPreview) {
           		    Intent playControlIntent = new Intent();
           		    playControlIntent.setAction("com.evrovan.gameworld.control.video.play");
           		    playControlIntent.putExtra("intent_control_play_or_stop", false);
           		    sendBroadcast(playControlIntent);
           		}
           		if (firstPreview) {
           		    firstPreview = false;
           		}
           		// Pauses playback in case the shrink began while the video still ran.
           		if (videoView.isPlaying()) {
           		    videoView.pause();
           		}
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
	    animatorSet.setInterpolator(new DecelerateInterpolator());
	    animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationXAnimator).with(translationYAnimator);
	    animatorSet.start();
	}
    
    /**
     * Reverses the corner animation, starting from the same 24% scale and offsets and ending at
     * full size at the origin.
     */
    private void animateVideoToFullScreen() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(videoLayout, "scaleX", 0.24f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(videoLayout, "scaleY", 0.24f, 1.0f);
        
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(videoLayout, "translationX", 
                0.0f - ScreenUtils.getScreenWidth() * 0.38f + ScreenUtils.dpToPx(16), 
                0.0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(videoLayout, "translationY", 
                ScreenUtils.getScreenHeight() * 0.38f - ScreenUtils.dpToPx(16), 
                0.0f);
        animatorSet.setDuration(300L);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coverImage.setVisibility(View.INVISIBLE);
                
                // Playback begins only once the frame is full size, and the close button becomes
                // usable at the same moment.
                startVideoPlayback();
                
                closeButton.setEnabled(true);
                closeButton.setVisibility(View.VISIBLE);
                if (rootLayout != null) {
                    rootLayout.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationXAnimator).with(translationYAnimator);
        animatorSet.start();
    }

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) { }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
  		// Once the file is ready, shows an empty progress bar and starts the 100 ms progress loop.
  		if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
  		}
        handler.sendEmptyMessage(ActivityHandler.WHAT_UPDATE_PROGRESS);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	    if (progressBar != null) {
	        progressBar.setVisibility(View.INVISIBLE);
	        progressBar.setProgress(0);
	    }
	    coverImage.setVisibility(View.VISIBLE);
	    videoView.setVisibility(View.GONE);
  		animateVideoToCorner();
	}
	
  	/**
  	 * Sets the bar as a percentage of the duration and stores the position in seekPosition for
  	 * onResume; it returns 0 when there is no video view.
  	 */
  	private int updateProgress() {
  		int currentPosition = 0;
  		if (videoView == null) {
  			return currentPosition;
  		}
  		currentPosition = videoView.getCurrentPosition();
  		int duration = videoView.getDuration();
  		seekPosition = currentPosition;
  		if (this.progressBar != null) {
  		    progressBar.setVisibility(View.VISIBLE);
  	  		if (duration > 0) {
  	  			// Multiplies as a long before dividing, so the int position times 100 cannot
  	  			// overflow; 2500 ms of 10000 ms gives 25.
  	  			long pos = currentPosition * 100L / duration;
  	  			progressBar.setProgress((int) pos);
  	  		}
  		}
        return currentPosition;
    }
    
    /**
     * Last position reached by updateProgress, or -1 when there is none to restore.
     */
    private int seekPosition = -1;
    
    /**
     * Starts the cover thread here, before findViews, which is fine because its result comes back
     * through the main-thread handler.
     */
    private void readIntentExtras() {
  		Intent intent = getIntent();
  		gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
  		videoPath = intent.getStringExtra("intent_key_video_path");
  		recordTime = System.currentTimeMillis() + "";
        generateCoverAsync();
    }

    private void findViews() {
    	rootLayout = (FrameLayout) findViewById(R.id.root_frameLayout);
    	allComponentsLayout = (RelativeLayout) findViewById(R.id.all_components_layout);
    	shareTipText = (TextView) findViewById(R.id.share_tip_text);
    	shareComponentsLayout = (LinearLayout) findViewById(R.id.share_components_layout);
    	shareToWeixinFriendCircle = (ShareItemView) findViewById(R.id.share_to_weixin_friend_circle);
    	shareToWeixinFriend = (ShareItemView) findViewById(R.id.share_to_weixin_friend);
    	shareToQqFriend = (ShareItemView) findViewById(R.id.share_to_qq_friend);
    	shareToQzone = (ShareItemView) findViewById(R.id.share_to_qzone);
    	shareToWeibo = (ShareItemView) findViewById(R.id.share_to_weibo);
        saveToAnchorTimeButton = (TextView) findViewById(R.id.icon_save_to_anchor_time);
    	saveToAnchorTimeTip = (TextView) findViewById(R.id.icon_save_to_anchor_time_tip);
    	borderView = findViewById(R.id.border);
    	videoView = (VideoView) findViewById(R.id.record_video_view);
    	videoLayout = (FrameLayout) findViewById(R.id.record_video_view_layout);

        coverImage = (SimpleDraweeView) findViewById(R.id.record_video_coverimage);
        playButton = (ImageView) findViewById(R.id.record_video_play);
    	closeButton = (ImageView) findViewById(R.id.close_record_video);
    	// The close button stays disabled and hidden until the first full-screen animation ends.
    	closeButton.setEnabled(false);
    	closeButton.setVisibility(View.INVISIBLE);
    	progressBar = (ProgressBar) findViewById(R.id.record_video_progress);
	}

    /**
     * Stores whatever is known at tap time, so shareUrl and shareImageUrl are null if the upload
     * has not yet succeeded; nothing is saved without gameInfo.
     */
    private void saveToAnchorTime() {
        if (gameInfo == null) {
            return;
        }
        AnchorTimeDao anchorDao = new AnchorTimeDao();
        AnchorTime anchorTime = new AnchorTime();
        anchorTime.image_cover = coverPath;
        anchorTime.video_path = videoPath;
        anchorTime.recode_time = recordTime;
        anchorTime.share_url = shareUrl;
        anchorTime.share_image_url = shareImageUrl;
        anchorTime.game_title = gameInfo.getTitle();
        anchorTime.game_name = gameInfo.getName();
        anchorTime.anchor = gameInfo.getCommentator();
        anchorTime.url = gameInfo.getUrl();
        anchorTime.sourceName = gameInfo.getSourcename();
        anchorTime.id = gameInfo.getId();
        anchorTime.rawcoverimage = gameInfo.getRawcoverimage();
        anchorDao.insert(anchorTime);
    }

    /**
     * Decodes the bitmap off the main thread, hands it to the handler first, then saves it as
     * JPEG-quality 50 under coverPath.
     */
    private void generateCoverAsync() {
        new Thread() {
            @Override
            public void run() {
                // Asks for a sample sized near a quarter of the screen height and width.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(videoPath, ScreenUtils.getScreenHeight() / 4, ScreenUtils.getScreenWidth() / 4, 1);
                Message msg = Message.obtain();
                msg.what = ActivityHandler.WHAT_SHOW_COVER;
                msg.obj = bitmap;
                handler.sendMessage(msg);
                
                coverPath = StorageUtils.getImageDir() + System.currentTimeMillis();
            	ImageUtils.saveBitmap(bitmap, coverPath, 50);
            }
        }.start();
    }
  
    /**
     * Records the upload start time even when the path is empty, in which case no upload runs and
     * no callback arrives.
     */
    private void uploadVideo() {
        if (gameInfo != null) {
            Stat.getInstance().recordVideoUploadTimeBegin(gameInfo.getCommentator(), gameInfo.getTitle());
        }
        if (!TextUtils.isEmpty(videoPath)) {
            VideoUploader.upload(gameInfo, recordTime, videoPath, coverPath,
                    ApiUrls.VIDEO_UPLOAD_URL, new UploadResultListener(this));
        }
    }
    
    /**
     * Set when a share is tapped before the upload finished; a status-200 response then runs
     * doShare and clears it.
     */
    private boolean shareAfterUpload = false;
    private boolean uploadFailed = false;
    
    private void setShareButtonsEnabled(boolean enabled) {
        shareToWeixinFriendCircle.setEnable(enabled);
        shareToWeixinFriend.setEnable(enabled);
        shareToQqFriend.setEnable(enabled);
    }
    
    /**
     * On status 200 it keeps the share URL and first thumbnail and runs any queued share before
     * clearing the flag.
     */
    private void handleUploadResponse(UploadVideoResp resp) {
        if (resp != null) {
            // Only status 200 marks the video as uploaded. With any other status, a queued share
            // stays pending, the URL stays unset and the next share click uploads again.
            if (resp.getStatus() == 200) {
                shareUrl = resp.getShare_url();
                
                List<ThumbnailInfo> thumbnails = resp.getThumbnails();
                if (thumbnails != null && thumbnails.size() > 0) {
                    shareImageUrl = thumbnails.get(0).getUrl();
                }

                videoUploaded = true;
                if (shareAfterUpload) {
                    doShare();
                    shareAfterUpload = false;
                }
            } else {
                uploadFailed = true;
            }
        }
    }

    /**
     * Before the upload succeeds, it shows a wait tip, disables the buttons and queues the share;
     * a new upload starts only if the last one failed, otherwise the running one will finish it.
     */
    private void onShareClick() {
        if (!videoUploaded) {
            if (shareTipText != null) {
                shareTipText.setText("上传中...");
            }
            setShareButtonsEnabled(false);
            shareAfterUpload = true;
            if (uploadFailed) {
                uploadFailed = false;
                uploadVideo();
            }
        } else {
            doShare();
        }
    }

    /**
     * Builds the title and text from the commentator and title, sends them to the chosen target,
     * logs a statistic with that target's name, and clears the target.
     */
    private void doShare() {
        if (gameInfo == null) {
            return;
        }
        String shareContent = "精彩时刻:【" + gameInfo.getCommentator() + "】";
        String title = "我录制了【" + gameInfo.getCommentator() + "】" + gameInfo.getTitle();
        // Fills the image fallback before the target check, so the fallback stays even when no
        // share is pending.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = gameInfo.getRawcoverimage();
        }
        if (shareTarget == -1) {
            return;
        }
        switch (shareTarget) {
        case 2:
            ShareUtils.shareToWeixin(shareUrl, shareImageUrl, shareContent, title, true);
            Stat.getInstance().recordVideoShareClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), "weixin_friend_circle");
            break;
        case 1:
            ShareUtils.shareToWeixin(shareUrl, shareImageUrl, shareContent, title, false);
            Stat.getInstance().recordVideoShareClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), "wexin_friend");
            break;
        case 0:
            ShareUtils.shareToQQ(ShareRecordActivity.this, shareUrl, shareContent, shareImageUrl, title, "示例应用", null);
            Stat.getInstance().recordVideoShareClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), "qq_friend");
            break;
        case 3:
            ShareUtils.shareToQzone(ShareRecordActivity.this, shareUrl, shareContent, shareImageUrl, title, "示例应用", null);
            Stat.getInstance().recordVideoShareClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), "q_zone");
            break;
        case 4:
            // The weibo text carries the share URL inline instead of as a separate link argument.
            String weiboText = "我录制了精彩时刻：【" + gameInfo.getCommentator() + "】" + gameInfo.getTitle() + "，" + shareUrl + "  via @示例应用官微";
            ShareUtils.shareToWeibo(ShareRecordActivity.this, weiboText, shareImageUrl, null);
            Stat.getInstance().recordVideoShareClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), "sina_weibo");
            break;
        default:
            break;
        }
        shareTarget = -1;
    }
    
    /**
     * Restores the upload flag and URL before reading the intent; the cover thread and a new
     * upload still run after every create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_record);

        if (savedInstanceState != null) {
        	videoUploaded = savedInstanceState.getBoolean("is_video_uploaded");
        	shareUrl = savedInstanceState.getString("share_url");
        }
        readIntentExtras();
        findViews();
        initClickListeners();

        // Finishes the screen whenever the close action is broadcast; onDestroy unregisters it.
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ShareRecordActivity.this.finish();
            }
        };
        IntentFilter filter = new IntentFilter("com.evrovan.gameworld.close.share.record.activity");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
       // Dims the system bars again each time the screen becomes visible.
       getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * If the video is not playing, it seeks to the saved position when there is one, starts
     * playback and restarts the progress loop; the saved position is then cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            if (seekPosition != -1) {
                videoView.seekTo(seekPosition);
            }
            videoView.start();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
            handler.sendEmptyMessage(ActivityHandler.WHAT_UPDATE_PROGRESS);
        }
        seekPosition = -1;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_video_uploaded", videoUploaded);
        outState.putString("share_url", shareUrl);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }
    
    /**
     * Every way of closing, including the close broadcast, sends the play-control action with
     * false and uses the custom exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        
        Intent playControlIntent = new Intent();
        playControlIntent.setAction("com.evrovan.gameworld.control.video.play");
        playControlIntent.putExtra("intent_control_play_or_stop", false);
        sendBroadcast(playControlIntent);
    }
    
}
