/*
 * Shares live streams, videos, albums and mini-games to QQ, Qzone, WeChat and Weibo through each
 * platform's SDK, and shows the popup the user picks a target from. A GameInfo becomes a Bundle in
 * buildLandingBundle, and showSharePopup turns that Bundle into a grid of tappable items. Each tap
 * formats a title, slogan or post text from the share type and passes it to one of the platform
 * methods. Those methods read the shared Tencent client, WeChat API and Weibo handler from the
 * ShareManager singleton and never create them. The WeChat path also turns a bitmap into JPEG
 * thumbnail bytes with bitmapToThumbBytes.
 */
package com.fenrivio.zai.live.share;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.fenrivio.zai.live.view.ShareItemView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ShareHelper {
    private static final String logTag = "d";

    /**
     * Parallel to shareIconResIds: index i gives the label and icon of one item, and the popup's
     * click switch maps the same index to a platform (0 Qzone, 1 QQ, 2 WeChat timeline, 3 WeChat
     * chat, 4 Weibo), so the order and length of both arrays must stay in step with that switch.
     */
    private static final int[] shareNameResIds = new int[] {
            R.string.q_zone,
            R.string.qq_friend,
            R.string.weixin_friend_circle,
            R.string.weixin_friend,
            R.string.sina_weibo
    };
    /**
     * Icons for the same targets in the same order as shareNameResIds; the popup loops over this
     * array's length and indexes the name array with it.
     */
    private static final int[] shareIconResIds = new int[] {
            R.drawable.icon_share_q_zone,
            R.drawable.icon_share_qq_friend,
            R.drawable.icon_share_weixin_friend_circle,
            R.drawable.icon_share_weixin_friend,
            R.drawable.icon_share_sina_weibo
    };
    /**
     * 用于weixin分享时，显示分享出去的图片的边长
     */
    private static final int thumbSize = 150;


    /**
     * Builds the post text from author, game name and URL followed by the fixed "via" tag, then
     * posts it with the given bitmap (null falls back to the app icon). Any exception is printed
     * and the share is dropped.
     */
    public static void shareLiveToWeibo(Activity activity, String authorName, String gameName, String url, Bitmap bm) {
        StringBuilder text = new StringBuilder();
        try {
            text.append(authorName).append(" 在开播啦：").append(gameName).append(" ").append(url).append("via @示例应用");

            postWeiboMessage(activity, text.toString(), bm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as shareLiveToWeibo, but the text is the title, a full-width colon, the commentator,
     * then the URL and "via" tag.
     */
    public static void shareVideoToWeibo(Activity activity, String title, String commentator, String url, Bitmap bm) {
        StringBuilder text = new StringBuilder();
        try {
            text.append(title).append("：").append(commentator).append(" ").append(url).append("via @示例应用");

            postWeiboMessage(activity, text.toString(), bm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With an image URL, the Weibo post waits for Glide to deliver the bitmap and happens inside
     * the callback. Without one, it posts at once with the default icon. The title argument is not
     * read.
     */
    public static void shareWithImageUrl(final Activity activity, final String text, final String imgUrl, String title) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // Glide decodes the image at a requested 100x100 size, and that bitmap is what Weibo
            // receives.
            SimpleTarget target = new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    shareBitmap(resource, glideAnimation);
                }

                public void shareBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> animation) {
                    postWeiboMessage(activity, text, resource);
                }
            };
            // The load is started with the application context, so it is bound to the app's
            // lifetime rather than to the activity's.
            GlideUtils.with(App.getApp()).asBitmap().load(imgUrl).into(target);
        } else {
            postWeiboMessage(activity, text, null);
        }
    }

    /**
     * Assembles one WeiboMultiMessage: an optional text part and an always-present image part. It
     * then hands the message to ShareManager's weiboHandler. Exceptions are printed and swallowed,
     * so callers get no failure signal.
     */
    private static void postWeiboMessage(Activity activity, String text, Bitmap bm) {
        try {
            WeiboMultiMessage message = new WeiboMultiMessage();
            // Null or empty text leaves textObject unset, so the message carries only the image.
            if (!TextUtils.isEmpty(text)) {
                TextObject textObject = new TextObject();
                textObject.text = text;
                message.textObject = textObject;
            }

            Bitmap image = bm;
            // A null bitmap is replaced by the bundled share_icon drawable, so the image part is
            // never empty.
            if (image == null) {
                image = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.share_icon);
            }
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            message.imageObject = imageObject;

            ShareManager.getInstance().weiboHandler.shareMessage(message, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a link into a Weibo WebpageObject with a freshly generated GUID as identify. Note the
     * mapping: the object's title field gets the text argument and its description gets the title
     * argument.
     */
    private static WebpageObject buildWebpageObject(String link, String text, String defaultText, String title, Bitmap thumb) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = text;
        mediaObject.description = title;
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = link;
        mediaObject.defaultText = defaultText;
        return mediaObject;
    }

    /**
     * Sends a link card to a QQ chat through the shared Tencent client, with title, summary,
     * target URL, one image URL and app name in the Bundle. If ShareManager has no Tencent client,
     * nothing is sent and no statistic is recorded.
     */
    public static void shareToQq(Activity activity, String url, String title, String imageUrl, String summary, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);

        params.putInt("cflag", 4);
        Tencent tencent = ShareManager.getInstance().tencent;
        // The share-click statistic is recorded right after the call is handed to the SDK, tagged
        // "qq"; it does not wait for the listener's result.
        if (tencent != null) {
            tencent.shareToQQ(activity, params, listener);
            Stat.getInstance().shareClick(title, summary, url, "qq");
        }
    }

    /**
     * Qzone variant of shareToQq. The image goes in as a string list, no app name or cflag is set,
     * and no share statistic is recorded.
     */
    public static void shareToQzone(Activity activity, String url, String title, String imageUrl, String summary, String
            appName, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> imgList = new ArrayList<String>();
        // An empty or null image URL yields an empty list rather than a list holding an empty
        // entry.
        if (!TextUtils.isEmpty(imageUrl)) {
            imgList.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imgList);
        Tencent tencent = ShareManager.getInstance().tencent;
        if (tencent != null) {
            tencent.shareToQzone(activity, params, listener);
        }
    }

    /**
     * Sends a webpage message to WeChat, to the timeline when isFriendCircle is true and to a
     * single chat otherwise. If the WeChat app is missing or too old, a toast is shown and nothing
     * is sent. The thumbnail always comes from the bundled share_icon, not from imageUrl.
     */
    public static void shareToWeixin(String url, String imageUrl, String title, String description, boolean
            isFriendCircle) {
        if (!ShareManager.getInstance().wxApi.isWXAppInstalled() || !ShareManager.getInstance().wxApi.isWXAppSupportAPI()) {
            ToastUtils.show(App.getApp(), false, "没有安装客户端或者客户端版本不支持");
            return;
        }

        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            // The icon is decoded, scaled to thumbSize on each side and compressed by
            // bitmapToThumbBytes; with a 150x150 input that method keeps the whole image.
            final Bitmap bmp = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.share_icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
            bmp.recycle();
            msg.thumbData = bitmapToThumbBytes(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current time in milliseconds, so two
            // sends in the same millisecond get the same id.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            ShareManager.getInstance().wxApi.sendReq(req);
            Stat.getInstance()
                    .shareClick(title, description, url, isFriendCircle ? "pengyouquan" : "weixinhaoyou");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the type with the current millisecond time appended, or the digits alone when type
     * is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Crops the bitmap to a square whose side is the shorter edge, taken from the top-left corner,
     * and returns it as JPEG bytes. With recycle true the input bitmap is recycled, so the caller
     * must not use it afterwards.
     */
    public static byte[] bitmapToThumbBytes(Bitmap image, boolean recycle) {
        // Height and width get the same value, min(w, h); a 300x200 input gives a 200x200 surface
        // built from columns 0-199 of the source.
        int height = image.getHeight() > image.getWidth() ? image.getWidth() : image.getHeight();
        int width = image.getHeight() > image.getWidth() ? image.getWidth() : image.getHeight();
        // RGB_565 has no alpha channel, so transparent pixels become black in the thumbnail.
        final Bitmap surface = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(surface);
        canvas.drawBitmap(image, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        if (recycle) {
            image.recycle();
        }
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, at the cost of the largest byte array for the
        // thumbnail.
        surface.compress(Bitmap.CompressFormat.JPEG, 100, os);
        surface.recycle();
        final byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 分享的内容类型
    public static final String h5GameType = "h5game";

    /**
     * Keeps "live", "video", "short_video" and "album" as they are and maps every other value to
     * h5GameType; "game" becomes "h5game". A null argument throws NullPointerException.
     */
    public static String normalizeShareType(String shareType) {
        if (!shareType.equals("live") && !shareType.equals("video") && !shareType.equals("short_video") &&
                !shareType.equals("album")) {
            return h5GameType;
        }
        return shareType;
    }

    /**
     * Returns the item id only for live, video and short_video; every other infotype, album
     * included, gets an empty string.
     */
    protected static String getShareableId(GameInfo info) {
        if ((info.getInfotype().equals("live")) || info.getInfotype().equals("video") || info.getInfotype().equals("short_video")) {
            return info.getId();
        } else {
            return "";
        }
    }

    /**
     * Builds the Bundle that showSharePopup reads: a landing-page URL, title, cover image,
     * commentator and normalized share type. Any exception while building, such as a null
     * commentator reaching URLEncoder, makes it return null, and showSharePopup then does nothing.
     */
    public static Bundle buildLandingBundle(GameInfo gameInfo) {
        try {
            String share_type = ShareHelper.normalizeShareType(gameInfo.getInfotype());
            Bundle bundle = new Bundle();
            StringBuilder url = new StringBuilder("http://share.example/landingpage");
            // The raw infotype goes into the query unchanged, so normalization only affects the
            // share_type key, not the URL.
            url.append("?infotype=").append(gameInfo.getInfotype());
            if ("album".equals(gameInfo.getInfotype())) {
                // Only albums get an albumid parameter, which holds the same id that later follows
                // videoid.
                url.append("&albumid=").append(URLEncoder.encode(gameInfo.getId(), "UTF-8"));
            }
            // The sp value is a semicolon-separated list of key:value pairs; for live "42", name
            // "abc", commentator "x" it ends "&sp=videoid:42;gamename:abc;commentator:x;".
            url.append("&sp=videoid:").append(gameInfo.getId());
            // The gamename pair is left out for short videos and whenever the name is empty.
            if (!"short_video".equals(gameInfo.getInfotype()) && !TextUtils.isEmpty(gameInfo.getName())) {
                url.append(";gamename:")
                        .append(URLEncoder.encode(gameInfo.getName(), "UTF-8"));
            }

            url.append(";commentator:")
                    .append(URLEncoder.encode(gameInfo.getCommentator(), "UTF-8"))
                    .append(";");

            // The Bundle keys written here are exactly those showSharePopup reads; no game_name
            // key is set here.
            bundle.putString("url", url.toString());
            bundle.putString("title", gameInfo.getTitle());
            bundle.putString("img_url", gameInfo.getRawcoverimage());
            bundle.putString("commentator", gameInfo.getCommentator());
            bundle.putString("share_type", share_type);
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the share grid as a popup: at the top-right edge in landscape (two columns) or
     * full-width at the bottom in portrait (three columns). Each item calls one platform method
     * and then dismisses the popup. A null bundle returns before any view is made.
     */
    public static void showSharePopup(final Activity activity, View parent, final Bundle bundle) {
        if (bundle == null) {
            return;
        }

        final String url = bundle.getString("url");
        final String imgUrl = bundle.getString("img_url");
        final String title = bundle.getString("title");
        final String commentator = bundle.getString("commentator");
        final String shareType = bundle.getString("share_type");


        FrameLayout viewPopLayout = null;
        View popView = null;
        // The popup is final so every click listener built below can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(activity);

        int orientation = activity.getResources().getConfiguration().orientation;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // The names do not match their use: shareItemW feeds rowGap, shareItemH feeds itemWidth
        // and shareItemHeightGap feeds itemHeight. Every size passes through SizeUtils.dp2px.
        int shareItemGap = 31;
        int leftPadding = SizeUtils.dp2px(shareItemGap);
        int rightPadding = SizeUtils.dp2px(shareItemGap);
        int topPadding = SizeUtils.dp2px(14);
        int shareItemWidthGap = 30;
        int columnGap = SizeUtils.dp2px(shareItemWidthGap);
        int shareItemW = 32;
        int rowGap = SizeUtils.dp2px(shareItemW);
        int shareItemH = 40;
        int itemWidth = SizeUtils.dp2px(shareItemH);
        int shareItemHeightGap = 55;
        int itemHeight = SizeUtils.dp2px(shareItemHeightGap);

        int colNumber;
        // In landscape the items go into the FrameLayout found in the inflated share_new_layout,
        // and that inflated root becomes the content view.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimationLandscape);

            colNumber = 2;
            popView = View.inflate(activity, R.layout.share_new_layout, null);
            viewPopLayout = (FrameLayout) popView.findViewById(R.id.share_layout);

            // Items fill the grid row by row: column is i % 2 and row is i / 2, so the five items
            // sit at (0,0), (1,0), (0,1), (1,1), (0,2).
            for (int i = 0; i < shareIconResIds.length; i++) {
                ShareItemView shareItem = new ShareItemView(activity);
                shareItem.setTextViewText(activity.getResources().getString(shareNameResIds[i]));
                shareItem.setTextViewColor(R.color.value_eeeeee);
                android.widget.FrameLayout.LayoutParams layoutLp = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
                // Item 3 in dp: left 31 + 1 x (40 + 30) = 101, top 14 + 1 x (55 + 32) = 101; each
                // term is rounded to pixels by dp2px on its own.
                layoutLp.leftMargin = leftPadding + (i % colNumber) * (itemWidth + columnGap);
                layoutLp.topMargin = topPadding + (i / colNumber) * (itemHeight + rowGap);
                layoutLp.gravity = Gravity.TOP | Gravity.LEFT;

                if (viewPopLayout != null) {
                    viewPopLayout.addView(shareItem, layoutLp);
                }
                shareItem.setImageResource(shareIconResIds[i]);
                // The tag holds the array index, which onClick unboxes to pick the platform; both
                // lists and the switch share this numbering.
                shareItem.setTag(i);
                shareItem.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        switch (index) {
                            case 0:
                                shareToQzone(activity, url, formatShareTitle(shareType, commentator, title), imgUrl,
                                        getShareSlogan(shareType), "示例应用", EmptyShareListener.getInstance());
                                break;
                            case 1:
                                shareToQq(activity, url, formatShareTitle(shareType, commentator, title), imgUrl,
                                        getShareSlogan(shareType), "示例应用", EmptyShareListener.getInstance());
                                break;
                            case 2:
                                // WeChat gets the formatted title plus a newline and the slogan as
                                // its title, and the slogan again as its description.
                                shareToWeixin(url, imgUrl, formatShareTitle(shareType, commentator, title) + "\n " + getShareSlogan(shareType), getShareSlogan(shareType), true);
                                break;
                            case 3:
                                shareToWeixin(url, imgUrl, formatShareTitle(shareType, commentator, title) + "\n " + getShareSlogan(shareType), getShareSlogan(shareType), false);
                                break;
                            case 4:
                                // Weibo uses free text built from the Bundle, with the cover image
                                // fetched from imgUrl.
                                String text = buildShareText(shareType, bundle);
                                shareWithImageUrl(activity, text, imgUrl, null);
                                break;
                            default:
                                break;
                        }

                        // Any tap on an item dismisses the popup after the share call, whether or
                        // not the share was sent.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        } else {
            // In portrait a new FrameLayout 200dp tall becomes the content view, and the width
            // comes from splitting the screen into equal columns.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(SizeUtils.dp2px(200));
            popupWindow.setAnimationStyle(R.style.PopupAnimationPortrait);


            colNumber = 3;
            viewPopLayout = new FrameLayout(activity);
            viewPopLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(200)));
            // 每列可用宽度，分享图标在列内居中
            int columnWidth = (screenWidth - columnGap * 2 - leftPadding - rightPadding) / colNumber;
            // Portrait replaces the 14dp top padding with 28dp; the landscape branch never sees
            // this value.
            topPadding = SizeUtils.dp2px(28);
            for (int i = 0; i < shareIconResIds.length; i++) {
                ShareItemView shareItem = new ShareItemView(activity);
                shareItem.setTextViewText(activity.getResources().getString(shareNameResIds[i]));
                shareItem.setTextViewColor(R.color.value_eeeeee);
                android.widget.FrameLayout.LayoutParams layoutLp = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
                // The left margin is set only for ORIENTATION_PORTRAIT, so any other orientation
                // value leaves every item at margin 0.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Each icon is centred in its column. For 1080px at density 3, columnWidth is
                    // (1080 - 180 - 186) / 3 = 238, and item 4 (column 1) gets 93 + 1 x (238 + 90)
                    // + (238 - 120) / 2 = 480px.
                    layoutLp.leftMargin = leftPadding + (i % colNumber) * (columnWidth + columnGap) + (
                            columnWidth - itemWidth) / 2;
                }
                layoutLp.topMargin = topPadding + (i / colNumber) * (itemHeight + rowGap);
                layoutLp.gravity = Gravity.TOP | Gravity.LEFT;

                if (viewPopLayout != null) {
                    viewPopLayout.addView(shareItem, layoutLp);
                }
                shareItem.setImageResource(shareIconResIds[i]);
                shareItem.setTag(i);
                shareItem.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        switch (index) {
                            case 0:
                                shareToQzone(activity, url, formatShareTitle(shareType, commentator, title), imgUrl,
                                        getShareSlogan(shareType), "示例应用", EmptyShareListener.getInstance());
                                break;
                            case 1:
                                shareToQq(activity, url, formatShareTitle(shareType, commentator, title), imgUrl,
                                        getShareSlogan(shareType), "示例应用", EmptyShareListener.getInstance());
                                break;
                            case 2:
                                shareToWeixin(url, imgUrl, formatShareTitle(shareType, commentator, title) + "\n " + getShareSlogan(shareType), getShareSlogan(shareType), true);
                                break;
                            case 3:
                                shareToWeixin(url, imgUrl, formatShareTitle(shareType, commentator, title) + "\n " + getShareSlogan(shareType), getShareSlogan(shareType), false);
                                break;
                            case 4:
                                String text = buildShareText(shareType, bundle);
                                shareWithImageUrl(activity, text, imgUrl, null);
                                break;
                            default:
                                break;
                        }

                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }

        // Taps on empty parts of the grid layout dismiss the popup too.
        if (viewPopLayout != null) {
            viewPopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                }
            });
        }

        // This background is replaced a few lines down; the ColorDrawable set there is the one in
        // effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Together with a non-null background and focusable true, this lets a touch outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);

        // ARGB 0xb0000000 is black at alpha 176 of 255, a dim backdrop behind the icons.
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(drawable);
        // popView is only non-null in landscape, so portrait falls back to the FrameLayout built
        // in code.
        if (popView != null) {
            popupWindow.setContentView(popView);
        } else {
            popupWindow.setContentView(viewPopLayout);
        }

        // Right-top for landscape, bottom-left for portrait. For any other orientation value
        // neither call runs, and update is then called on a popup that is not showing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        popupWindow.update();
    }

    /**
     * Only the h5game type gets the brand suffix after a dash; every other type returns the title
     * unchanged. A null shareType throws NullPointerException.
     */
    public static String appendBrandSuffix(String title, String shareType) {
        if (shareType.equals(h5GameType)) {
            return title + " – 示例应用";
        }
        return title;
    }

    /**
     * For live, video and short_video the commentator is wrapped in 【】 ahead of the room name, so
     * "A" and "R" give "【A】R". Albums and games return the room name alone.
     */
    public static String formatShareTitle(String shareType, String commentator, String roomName) {
        if (shareType.equals("live") || shareType.equals("video") || shareType.equals("short_video")) {
            return "【" + commentator + "】" + roomName;
        } else {
            return roomName;
        }

    }

    /**
     * Picks the one-line slogan used as QQ summary and WeChat description. Live and album have
     * their own text. Video, short video and every other type share the video slogan.
     */
    public static String getShareSlogan(String shareType) {
        if (shareType.equals("live")) {
            return "精彩直播速度来看！手慢无";
        } else if (shareType.equals("video")) {
            return "精彩视频速度来看！手慢无";
        } else if (shareType.equals("short_video")) {
            return "精彩视频速度来看！手慢无";
        } else if (shareType.equals("album")) {
            return "精彩播单速度来看！手慢无";
        } else {
            return "精彩视频速度来看！手慢无";
        }
    }
    
    /**
     * Composes the Weibo post text for each share type from the commentator, title, url and
     * game_name Bundle values; a missing value appears as "null" in the text.
     */
    public static String buildShareText(String shareType, Bundle bundle) {
        String text = "";
        String commentator = bundle.getString("commentator");
        String title = bundle.getString("title");
        String url = bundle.getString("url");
        String gameName = bundle.getString("game_name");

        if (shareType.equals("live")) {
            text = commentator + " 在开播啦：" + title + " " + url + " via @示例应用官方";
        } else if (shareType.equals("video")) {
            text = commentator + "：" + title + " " + url + " via @示例应用官方";
        } else if (shareType.equals(h5GameType)) {
            // Only the h5game branch uses game_name, wrapping it in 《》 ahead of the URL and its
            // own "via" tag.
            text = "又发现一款不错的小游戏《" + gameName + "》，晚上继续攻略它！" + url + " via @示例合集";
        } else if (shareType.equals("short_video")) {
            // Short videos and albums get no "via" tag, and albums also omit the commentator.
            text = commentator + "：" + title + " " + url;
        } else if (shareType.equals("album")) {
            text = title + " " + url;
        }

        // Any share type not matched above returns an empty string, so the post then carries only
        // the image.
        return text;
    }
}
