/*
 * Shows a row of five share buttons that send a recorded clip's link and image to one of five
 * share targets through ShareUtils. A click stores the chosen target in shareType, and
 * prepareShare uses the link and image already saved on the AnchorTime record if it has them. If
 * it has no link, it uploads the clip with VideoUploader, saves the returned link on the record
 * through AnchorTimeDao and shares afterwards. setAnchorTime and setShareListener have to be
 * called before any button is clicked, because every click path uses both.
 */
package com.evrovan.gameworld.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.ShareItemView;
import com.evrovan.gameworld.config.ApiUrls;
import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.ThumbnailInfo;
import com.evrovan.gameworld.pojo.UploadVideoResp;
import com.evrovan.gameworld.share.ShareUtils;
import com.evrovan.gameworld.statistics.Stat;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.evrovan.gameworld.utils.VideoUploader;

import java.util.List;

public class ShareView extends LinearLayout {
    private static final String TAG = ShareView.class.getSimpleName();

    /**
     * The clip being shared: it supplies the share text, the cached link and image, and the video
     * path for upload, and it is updated and written back after a successful upload.
     */
    private AnchorTime anchorTime;

    private ShareItemView qzoneButton;
    private ShareItemView qqFriendButton;
    private ShareItemView weixinCircleButton;
    private ShareItemView weixinFriendButton;
    private ShareItemView weiboButton;

    private ShareActionListener shareListener;

    /**
     * Target picked by the last click: 0 shareToQQ, 1 shareToWeixin friend, 2 shareToWeixin
     * circle, 3 shareToQzone, 4 shareToWeibo; -1 means no share is pending.
     */
    private int shareType = -1;

    /**
     * These keep their values between clicks and are overwritten only by a non-empty value from
     * the record, the upload response or, for the image, the raw cover.
     */
    private String shareUrl;
    private String shareImageUrl;
    /**
     * Passed to the QQ, Qzone and Weibo share calls; the Weixin calls take no activity.
     */
    private Activity activity;


    public ShareView(Context context) {
        super(context);
        initView(null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Attaching to this LinearLayout makes the layout's buttons children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.share_view, this, true);

        qzoneButton = (ShareItemView) findViewById(R.id.share_to_qzone);
        qqFriendButton = (ShareItemView) findViewById(R.id.share_to_qq_friend);
        weixinCircleButton = (ShareItemView) findViewById(R.id.share_to_weixin_friend_circle);
        weixinFriendButton = (ShareItemView) findViewById(R.id.share_to_weixin_friend);
        weiboButton = (ShareItemView) findViewById(R.id.share_to_weibo);

        qzoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target code is set before prepareShare because the direct path runs doShare
                // at once, and doShare reads shareType and then clears it.
                shareType = 3;
                prepareShare();
                if (null != anchorTime) {
                    Stat.getInstance().recordVideoShareClick(anchorTime.getGame_name(), anchorTime.getSourceName(), anchorTime.getAnchor(), "q_zone");
                }

            }
        });

        qqFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 0;
                prepareShare();
                if (null != anchorTime) {
                    Stat.getInstance().recordVideoShareClick(anchorTime.getGame_name(), anchorTime.getSourceName(), anchorTime.getAnchor(), "qq_friend");
                }

            }
        });

        weixinFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 1;
                prepareShare();
                if (null != anchorTime) {
                    Stat.getInstance().recordVideoShareClick(anchorTime.getGame_name(), anchorTime.getSourceName(), anchorTime.getAnchor(), "wexin_friend");
                }

            }
        });

        weixinCircleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 2;
                prepareShare();
                if (null != anchorTime) {
                    Stat.getInstance().recordVideoShareClick(anchorTime.getGame_name(), anchorTime.getSourceName(), anchorTime.getAnchor(), "weixin_friend_circle");
                }

            }
        });

        weiboButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 4;
                prepareShare();
                if (null != anchorTime) {
                    Stat.getInstance().recordVideoShareClick(anchorTime.getGame_name(), anchorTime.getSourceName(), anchorTime.getAnchor(), "sina_weibo");
                }
            }
        });
    }

    /**
     * Chooses between sharing at once and uploading first. The only test is whether a share link
     * is known after copying the record's non-empty link and image into the fields.
     */
    private void prepareShare() {

        if (!TextUtils.isEmpty(anchorTime.getShare_url())) {
            shareUrl = anchorTime.getShare_url();
        }
        if (!TextUtils.isEmpty(anchorTime.getShare_image_url())) {
            shareImageUrl = anchorTime.getShare_image_url();
        }

        // Example: a record saved after an earlier upload has a share_url, so setLoading(false) is
        // called and the share goes out at once; a fresh record has none and goes through
        // setLoading(true) and the upload.
        if (TextUtils.isEmpty(shareUrl)) {
            shareListener.setLoading(true);
            uploadAndShare();
        } else {
            shareListener.setLoading(false);
            doShare();
        }
    }

    private void doShare() {
        String title = "精彩时刻：【" + anchorTime.anchor + "】";
        String content = "我录制了【" + anchorTime.anchor + "】" + anchorTime.getGame_title();
        // When neither the record nor the upload gave an image, the clip's raw cover image is
        // used.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = anchorTime.getRawcoverimage();
        }

        if (shareType != -1) {
            switch (shareType) {
                case 0:
                    ShareUtils.shareToQQ(activity, shareUrl, title, shareImageUrl, content, "狗仔直播",null);
                    break;
                case 1:
                    ShareUtils.shareToWeixin(shareUrl, shareImageUrl, title, content, false);
                    break;
                case 2:
                    ShareUtils.shareToWeixin(shareUrl, shareImageUrl, title, content, true);
                    break;
                case 3:
                    ShareUtils.shareToQzone(activity, shareUrl, title, shareImageUrl, content, "狗仔直播",null);
                    break;
                case 4:
                    // The Weibo call takes one message string, so the link is embedded in the text
                    // instead of being passed as a separate URL and title.
                    String msg = "我录制了精彩时刻：【" + anchorTime.anchor + "】" + anchorTime.getGame_title() + "，" + shareUrl + "  via @SampleStudio";
                    ShareUtils.shareToWeibo(activity, msg, shareImageUrl, null);
                    break;
            }
            // Clearing the code means a later call to doShare sends nothing unless a button has
            // been clicked again.
            shareType = -1;
        }
    }

    /**
     * The listener always gets onUploadStart and then onUploadFinished, even when there is no
     * video path. In that case nothing is uploaded or shared.
     */
    private void uploadAndShare() {
        shareListener.onUploadStart();

        if (!TextUtils.isEmpty(anchorTime.getVideo_path())) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.setTitle(anchorTime.getGame_title());
            gameInfo.setName(anchorTime.getGame_name());
            gameInfo.setCommentator(anchorTime.getAnchor());
            gameInfo.setRawcoverimage(anchorTime.getRawcoverimage());

            VideoUploader.upload(gameInfo, anchorTime.getRecode_time(), anchorTime.getVideo_path(), anchorTime.getImage_cover(), ApiUrls.UPLOAD_VIDEO_URL, new VideoUploader.UploadCallback2() {
                @Override
                public void onUploadSuccess(UploadVideoResp uploadVideoResp) {
                    // The share is sent before the listener hears onUploadFinished. On failure
                    // only a toast is shown and shareType stays set.
                    onUploadResponse(uploadVideoResp);
                    shareListener.onUploadFinished();
                }

                @Override
                public void onUploadFailure(int statusCode, int errorCode, String content) {
                    ToastUtils.makeText(getContext(), false, "获取分享链接失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    shareListener.onUploadFinished();
                }
            });
        } else {
            shareListener.onUploadFinished();
        }
    }

    /**
     * Only a non-null response with status 200 is used; any other response leads to no share and
     * no message.
     */
    private void onUploadResponse(UploadVideoResp response) {
        if (response != null && response.getStatus() == 200) {
            shareUrl = response.getShare_url();
            List<ThumbnailInfo> thumbnails = response.getThumbnails();
            // The first thumbnail becomes the share image. With no thumbnails the previous image
            // value stays, and doShare falls back to the raw cover if that value is empty.
            if (null != thumbnails && thumbnails.size() > 0) {
                shareImageUrl = thumbnails.get(0).getUrl();
            }

            /*更新数据库，避免再次分享的时候重复上传*/
            anchorTime.setShare_url(shareUrl);
            anchorTime.setShare_image_url(shareImageUrl);
            AnchorTimeDao anchorTimeDao = new AnchorTimeDao();
            // Saving the link lets prepareShare find it on the next click and skip the upload.
            anchorTimeDao.updateItem(anchorTime);
            doShare();
        }
    }

    public void setAnchorTime(AnchorTime anchorTime, Activity activity) {
        this.anchorTime = anchorTime;
        this.activity = activity;
    }

    public void setShareListener(ShareActionListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callbacks for the host's progress UI: setLoading(true) precedes an upload and
     * setLoading(false) precedes a direct share.
     */
    public interface ShareActionListener {
        void onUploadStart();

        void onUploadFinished();

        void setLoading(boolean isLoading);
    }

}
