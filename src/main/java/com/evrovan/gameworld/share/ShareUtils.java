/*
 * Static pass-throughs that keep the older generation's method names and forward their arguments
 * unchanged to ShareHelper. The panel call and the Weibo call first have ShareManager set up Weibo
 * sharing for the given activity, so the Weibo handle is bound to the screen that is sharing.
 */
package com.evrovan.gameworld.share;

import android.app.Activity;
import android.os.Bundle;

import com.evrovan.gameworld.player_new.PlayerMenu;
import com.fenrivio.zai.live.share.ShareHelper;
import com.fenrivio.zai.live.share.ShareManager;
import com.tencent.tauth.IUiListener;

/**
 * The older generation's share calls. They go to the current generation's
 * {@link ShareHelper}, which shares through the WeChat, QQ and Weibo SDK handles the
 * application set up in {@link ShareManager}.
 */
public class ShareUtils {

    /**
     * Opens the share panel (Qzone, QQ, WeChat moments, WeChat, Weibo) over the player. The bundle
     * holds url, title, img_url, commentator and share_type; a null bundle opens nothing.
     */
    public static void share(Activity activity, PlayerMenu anchorView, Bundle bundle) {
        // Set up on every call with the current activity, so a Weibo choice in the panel has a
        // handle for this screen.
        ShareManager.getInstance().initWeiboShare(activity);
        ShareHelper.showSharePopup(activity, anchorView, bundle);
    }

    /**
     * live, video, short_video and album stay as they are; any other type is shared as h5game.
     */
    public static String getShareType(String infotype) {
        return ShareHelper.normalizeShareType(infotype);
    }

    /**
     * To a WeChat chat, or to the moments when timeline is true.
     */
    public static void shareToWeixin(String url, String imgUrl, String title, String desc, boolean timeline) {
        ShareHelper.shareToWeixin(url, imgUrl, title, desc, timeline);
    }

    public static void shareToQQ(Activity activity, String url, String title, String imgUrl, String summary,
                                 String appName, IUiListener listener) {
        // Pass QQUiListener.getInstance() as listener to have a completed share broadcast; any
        // other listener gets the SDK result directly.
        ShareHelper.shareToQq(activity, url, title, imgUrl, summary, appName, listener);
    }

    public static void shareToQzone(Activity activity, String url, String title, String imgUrl, String summary,
                                    String appName, IUiListener listener) {
        ShareHelper.shareToQzone(activity, url, title, imgUrl, summary, appName, listener);
    }

    /**
     * Posts the text with the image at imgUrl (the app icon when there is none).
     */
    public static void shareToWeibo(Activity activity, String text, String imgUrl, String title) {
        // Weibo is set up again here because this call does not go through the share panel.
        ShareManager.getInstance().initWeiboShare(activity);
        ShareHelper.shareWithImageUrl(activity, text, imgUrl, title);
    }
}
