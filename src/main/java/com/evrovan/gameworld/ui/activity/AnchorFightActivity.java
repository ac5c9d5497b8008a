/*
 * Hosts a GWebView page for one anchor fight, whose URL is built from a js id taken from the
 * launching intent, and turns JSON messages posted by the page into native actions. A type "200"
 * message is parsed into actionData and a VideoAnchor copy. Later share types reuse that stored
 * actionData to call the QQ, Weixin, Weibo or Qzone share helpers, so the page must send a parsing
 * message before any share message or the share is skipped. Type "101" parses its own payload and
 * opens the video in NewPlayerActivity. A Weibo success in onResponse sends the
 * "action_anchor_fight_share_ok" broadcast, and shareReceiver then runs the page's callback
 * script.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.config.ApiUrls;
import com.evrovan.gameworld.parse.custom.AnchorInfo;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.Pic;
import com.evrovan.gameworld.pojo.VideoAnchor;
import com.evrovan.gameworld.share.QQUiListener;
import com.evrovan.gameworld.share.ShareUtils;
import com.fenrivio.zai.live.web.ActionData;
import com.fenrivio.zai.live.web.GWebView;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so that Weibo results, which arrive through onNewIntent, come
 * back to onResponse here.
 */
public class AnchorFightActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private static final String TAG = AnchorFightActivity.class.getSimpleName();

    /** web view容器 */
    RelativeLayout webBox;
    /** web view */
    GWebView webView = null;

    ImageView finishButton;

    /**
     * Stays null when the intent lacks the extra, and is then passed to ApiUrls.getAnchorFightUrl
     * as it is.
     */
    String jsId;
    /**
     * The first URL loaded in the web view; it is also copied into every VideoAnchor built by
     * loadActionData.
     */
    String detailUrl;
    /**
     * The last payload parsed from a page message. It is null until a type "200" or "101" message
     * arrives, and every share branch checks it first.
     */
    ActionData actionData;
    /**
     * Rebuilt on each successful parse, replacing the previous copy.
     */
    VideoAnchor videoAnchor;

    /**
     * Registered in onCreate and released in onDestroy; it is set to null after unregistering so a
     * second release does nothing.
     */
    private BroadcastReceiver shareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anchor_fight);

        webBox = (RelativeLayout) findViewById(R.id.web_box);
        webView = (GWebView) findViewById(R.id.webview);
        finishButton = (ImageView) findViewById(R.id.web_finish);

        registerShareReceiver();

        finishButton.setOnClickListener(this);

        // Must run before the URL is built, because getAnchorFightUrl reads jsId.
        readIntentExtras();

        detailUrl = ApiUrls.getAnchorFightUrl(jsId);

        // The url parameter carries the page's JSON message text, not an address; it is parsed as
        // a JSONObject and its "type" string picks the branch.
        webView.setWebActionListener(new com.fenrivio.zai.live.web.WebActionListener() {
            @Override
            public void onWebAction(Context context, WebView webView, String url) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(url);
                    // getString throws JSONException when "type" is missing, which lands in the
                    // catch below and drops the message.
                    String type = jsonObj.getString("type");
                    // Type "200" only stores the payload. Example: {"type":"200",...} followed by
                    // {"type":"301"} shares using the title and excerpt stored by the first
                    // message.
                    if ("200".equals(type)) {
                        loadActionData(url);
                    } else if ("300".equals(type) && actionData != null) {
                        ShareUtils.shareToQQ(AnchorFightActivity.this, 
                                actionData.getShare_url(), actionData.getName(), actionData.getSmall_url(), 
                                actionData.getExcerpt(), "狗仔直播", QQUiListener.getInstance());
                    } else if ("301".equals(type) && actionData != null) {
                        // The final boolean is the only difference between the two Weixin
                        // branches: true for type "301" and false for type "303".
                        ShareUtils.shareToWeixin(actionData.getShare_url(), actionData.getSmall_url(), 
                                actionData.getName(), actionData.getExcerpt(), true);
                    } else if ("303".equals(type) && actionData != null) {
                        ShareUtils.shareToWeixin(actionData.getShare_url(), actionData.getSmall_url(), 
                                actionData.getName(), actionData.getExcerpt(), false);
                    } else if ("305".equals(type) && actionData != null) {
                        // The Weibo share sends the excerpt as text plus the small image URL; its
                        // result returns through onNewIntent and onResponse.
                        ShareUtils.shareToWeibo(AnchorFightActivity.this, actionData.getExcerpt(), actionData.getSmall_url(), null);
                    } else if ("306".equals(type) && actionData != null) {
                        ShareUtils.shareToQzone(AnchorFightActivity.this, 
                                actionData.getShare_url(), actionData.getName(), actionData.getSmall_url(), 
                                actionData.getExcerpt(), "狗仔直播", QQUiListener.getInstance());
                    } else if ("101".equals(type) && url != null) {
                        // Parsed again so the video URL comes from this message, replacing any
                        // earlier actionData.
                        loadActionData(url);
                        // If the payload has no video_url, nothing opens.
                        if (actionData != null && actionData.getVideo_url() != null) {
                            Intent intent = new Intent(AnchorFightActivity.this, NewPlayerActivity.class);
                            GameInfo info = new GameInfo();
                            // The player receives a Serializable GameInfo under
                            // "intent_game_info", with info type "webvideo" and the video URL.
                            info.setInfotype("webvideo");
                            info.setUrl(actionData.getVideo_url());
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("intent_game_info", info);
                            intent.putExtras(arguments);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the page gets no reply.
                    e.printStackTrace();
                }
            }
        });

        // The same URL is also stored with setInitUrl once loading has started.
        webView.getWebView().loadUrl(detailUrl);
        webView.setInitUrl(detailUrl);

    }

    /**
     * 实例化分享广播接收器
     */
    private void registerShareReceiver() {
        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, "各种分享都OK", Toast.LENGTH_SHORT).show();

                // webView is nulled in onDestroy and actionData may never have been parsed, so
                // both are checked before any callback script runs.
                if (actionData != null && webView != null && webView.getWebView() != null
                    && !TextUtils.isEmpty(actionData.getCallback())) {
                    // The callback text is run as JavaScript in the page by prefixing it with
                    // "javascript:".
                    webView.getWebView().loadUrl("javascript:" + actionData.getCallback());
                }
            }
        };

        // Only intents with this action reach the receiver; onResponse sends one when a Weibo
        // share succeeds.
        registerReceiver(shareReceiver, new IntentFilter("action_anchor_fight_share_ok"));
    }

    /**
     * 取消注册分享广播接收器
     */
    private void unregisterShareReceiver() {
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    private void loadActionData(String url) {
        // actionData is overwritten even when the result is null, which clears the previous
        // payload and disables the share branches.
        actionData = new Gson().fromJson(url, ActionData.class);
        if (actionData != null) {
            videoAnchor = new VideoAnchor();
            videoAnchor.setKey_id(actionData.getKey_id());
            videoAnchor.setPage_type(actionData.getPage_type());
            videoAnchor.setName(actionData.getName());
            videoAnchor.setContent(actionData.getContent());
            videoAnchor.setAgree_count(actionData.getAgree_count());
            videoAnchor.setCollect_count(actionData.getCollect_count());
            videoAnchor.setHate_count(actionData.getHate_count());
            videoAnchor.setShare_url(actionData.getShare_url());
            videoAnchor.setDetail_url(detailUrl);
            videoAnchor.setVideo_url(actionData.getVideo_url());

            // The single small image becomes a one-element Pic array that keeps its width and
            // height.
            Pic[] pics = new Pic[1];
            Pic pic = new Pic();
            pic.setSmall_url(actionData.getSmall_url());
            pic.setWidth(actionData.getSmall_width());
            pic.setHeight(actionData.getSmall_height());
            pics[0] = pic;
            videoAnchor.setPics(pics);

            // The author's name, id and icon are grouped into an AnchorInfo.
            AnchorInfo anchorInfo = new AnchorInfo(actionData.getUser_name(), actionData.getUser_id(), actionData.getUser_icon());
            videoAnchor.setUser_info(anchorInfo);

            videoAnchor.setPush_time(actionData.getPush_time());
            videoAnchor.setSee_count(actionData.getSee_count());
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_anchor_fight_jsid")) {
                jsId = intent.getStringExtra("intent_anchor_fight_jsid");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The web view is detached from its container before it is destroyed; webView is then
        // nulled so the receiver skips the callback.
        if (webBox != null) {
            webBox.removeAllViews();
            webView.destroyWebView();
            webView = null;
        }
        super.onDestroy();

        // The null guard in unregisterShareReceiver makes this a no-op if the receiver is already
        // released.
        unregisterShareReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.web_finish:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo results arrive as a new intent; handleWeiboResponse routes them to onResponse on
        // this activity.
        Application.getInstance().weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only errCode 0 sends the share-ok broadcast that makes shareReceiver run the page
        // callback; every other code is ignored.
        switch (baseResponse.errCode) {
            case 0:
                Intent shareIntent = new Intent();
                shareIntent.setAction("action_anchor_fight_share_ok");
                sendBroadcast(shareIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and Qzone share results come back here and are forwarded to QQUiListener, but only
        // when tencentApi exists.
        if (Application.getInstance().tencentApi != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQUiListener.getInstance());
        }
    }

}
