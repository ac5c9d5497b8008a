/*
 * Shows a row of share buttons for QQ friends, Qzone, WeChat friends, WeChat Moments and Weibo,
 * and shares the current GameInfo to the one tapped. Each click records its target in shareTarget
 * and calls share, which goes straight to performShare. performShare builds a landing Bundle from
 * gameInfo through ShareHelper and picks the matching ShareHelper call. setGameInfo must supply
 * the game and the Activity before any button is tapped, since performShare reads both.
 */
package com.fenrivio.zai.live.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.view.ShareItemView;

/**
 * Description: 分享页的view
 */

public class ShareView extends LinearLayout{
    private static final String TAG = ShareView.class.getSimpleName();
    private static final int TYPE_QQ_FRIEND = 0;
    private static final int TYPE_WEIXIN_FRIEND = 1;
    private static final int TYPE_WEIXIN_CIRCLE = 2;
    private static final int TYPE_QZONE = 3;
    private static final int TYPE_WEIBO = 4;

    /**
     * Stays -1 until a button is tapped; a value outside the five TYPE_ constants matches no case
     * in performShare, so nothing is shared.
     */
    private int shareTarget = -1;

    private ShareItemView qzoneButton;
    private ShareItemView qqFriendButton;
    private ShareItemView weixinCircleButton;
    private ShareItemView weixinFriendButton;
    private ShareItemView weiboButton;

    private String shareText;
    private String shareImage;
    private GameInfo gameInfo;
    private Activity activity;

    public ShareView(Context context) {
        super(context);
        initViews(null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Inflates share_view with this view as parent and attaches it, so findViewById finds the five
     * buttons inside; the layout must declare each id as a ShareItemView or the cast fails.
     */
    private void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.share_view, ShareView.this, true);
        qzoneButton = (ShareItemView) findViewById(R.id.share_to_qzone);
        qqFriendButton = (ShareItemView) findViewById(R.id.share_to_qq_friend);
        weixinCircleButton = (ShareItemView) findViewById(R.id.share_to_weixin_friend_circle);
        weixinFriendButton = (ShareItemView) findViewById(R.id.share_to_weixin_friend);
        weiboButton = (ShareItemView) findViewById(R.id.share_to_weibo);

        // Every listener sets shareTarget before calling share(), because performShare reads the
        // field rather than taking the target as an argument.
        qzoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = TYPE_QZONE;
                share();
            }
        });

        qqFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = TYPE_QQ_FRIEND;
                share();
            }
        });

        weixinFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = TYPE_WEIXIN_FRIEND;
                share();
            }
        });

        weixinCircleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = TYPE_WEIXIN_CIRCLE;
                share();
            }
        });

        weiboButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = TYPE_WEIBO;
                share();
            }
        });
    }

    private void share() {
        performShare();
    }

    private void performShare() {
        // All targets read the same fields from the bundle, and each case uses only the ones it
        // needs; Weibo builds its text from the share type and the whole bundle.
        Bundle bundle = ShareHelper.buildLandingBundle(gameInfo);
        String url = bundle.getString(ShareKeys.KEY_URL);
        String imgUrl = bundle.getString(ShareKeys.KEY_IMG_URL);
        String title = bundle.getString(ShareKeys.KEY_TITLE);
        String commentator = bundle.getString(ShareKeys.KEY_COMMENTATOR);
        String shareType = bundle.getString(ShareKeys.KEY_SHARE_TYPE);
        switch (shareTarget) {
            case TYPE_WEIBO:
                String shareText = ShareHelper.buildShareText(shareType, bundle);
                ShareHelper.shareWithImageUrl(activity, shareText, imgUrl, null);
                break;
            // Both WeChat cases send the same url, image, title and description and differ only in
            // the last argument: true here for Moments, false for a friend chat.
            case TYPE_WEIXIN_CIRCLE:
                // The title is the formatted share title, then a newline and a space, then the
                // slogan; the slogan is also passed on its own as the description.
                ShareHelper.shareToWeixin(url, imgUrl,
                        ShareHelper.formatShareTitle(shareType, commentator, title) + "\n " + ShareHelper.getShareSlogan(shareType),
                        ShareHelper.getShareSlogan(shareType), true);
                break;
            case TYPE_WEIXIN_FRIEND:
                ShareHelper.shareToWeixin(url, imgUrl,
                        ShareHelper.formatShareTitle(shareType, commentator, title) + "\n " + ShareHelper.getShareSlogan(shareType),
                        ShareHelper.getShareSlogan(shareType), false);
                break;
            // The Qzone and QQ friend calls take the Activity, the plain formatted title, the
            // slogan as summary, a fixed app label and the no-op listener, so their results are
            // ignored.
            case TYPE_QZONE:
                ShareHelper.shareToQzone(activity, url,
                        ShareHelper.formatShareTitle(shareType, commentator, title),
                        imgUrl,
                        ShareHelper.getShareSlogan(shareType), "狗仔直播", EmptyShareListener.getInstance());
                break;
            case TYPE_QQ_FRIEND:
                ShareHelper.shareToQq(activity, url,
                        ShareHelper.formatShareTitle(shareType, commentator, title),
                        imgUrl,
                        ShareHelper.getShareSlogan(shareType), "狗仔直播", EmptyShareListener.getInstance());
                break;
        }
    }

    /**
     * Stores the game and Activity that the next tap shares; call it before the buttons are shown.
     * The view keeps the Activity for as long as the view itself lives.
     */
    public void setGameInfo(GameInfo gameInfo, Activity activity) {
        this.gameInfo = gameInfo;
        this.activity = activity;
    }
}
