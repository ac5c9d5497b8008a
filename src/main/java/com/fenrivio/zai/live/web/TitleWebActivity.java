/*
 * Shows a web page from the launch intent's "url" extra inside a GWebView, under a title bar whose
 * text follows the loaded page's title and a close icon that finishes the activity. The "from"
 * extra changes behaviour in two places: one value reveals a button that hands the same URL to
 * another app, and another makes finish() also open the home screen. The lifecycle callbacks pass
 * pause, resume and destroy on to the GWebView. Orientation changes switch the window between
 * fullscreen and non-fullscreen.
 */
package com.fenrivio.zai.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.utils.CompatUtils;
import com.fenrivio.zai.live.utils.JumpUtil;

import java.lang.reflect.Field;

/**
 * 带有title栏的web界面
 */

public class TitleWebActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "TitleWebActivity";
    private static final String INTENT_KEY_URL = "url";
    private ImageView closeButton;
    private TextView titleView;
    /**
     * Set to null in onDestroy after destroyWebView, so it is usable only between onCreate and
     * onDestroy.
     */
    private GWebView webView;
    private LinearLayout container;

    /**
     * Kept so the system-browser button can reopen the exact URL that was loaded; it stays null
     * when no "url" extra was given, and then that button does nothing.
     */
    private String pageUrl;
    /**
     * Launch source, compared with fixed strings in onCreate and finish() to decide extra UI and
     * navigation.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (GWebView) findViewById(R.id.webview);
        closeButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(INTENT_KEY_URL)) {
                pageUrl = intent.getStringExtra(INTENT_KEY_URL);
                webView.getWebView().loadUrl(pageUrl);
                webView.setInitUrl(pageUrl);
            }
            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
            }
        }
        webView.setWebViewListeners(new GWebView.WebViewListener() {
            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished2(WebView view, String url) {
                String title = view.getTitle();
                titleView.setText(title);
            }

            @Override
            public void onProgressComplete() {

            }

        });
        // The system-browser button stays hidden unless the page was opened from this one source;
        // the null check covers layouts that lack the view.
        if ("from_bodan_detail".equals(from)) {
            View viewById = this.findViewById(R.id.iv_open_sys_browser);
            if (viewById != null) {
                viewById.setVisibility(View.VISIBLE);
                viewById.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles orientation changes itself; otherwise
        // it recreates the activity. The two window flags are opposites, so each branch clears one
        // before setting the other.
        switch (newConfig.orientation) {
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                //取消全屏设置
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //设置不是全屏

                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                //取消非全屏设置
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                //设置全屏
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @Override
    protected void onDestroy() {
        CompatUtils.clearGestureBoostContext();
        if (webView != null) {
            webView.destroyWebView();
            // Setting the field to null lets the destroyed view be collected and makes the check
            // above skip a second teardown.
            webView = null;
        }

        super.onDestroy();

    }

    /**
     * 华为机型上清除 GestureBoostManager 单例持有的 Context，避免内存泄漏
     */
    public void fixGestureBoostLeak() {
        // Returns at once on other manufacturers; any reflection failure, such as the class or
        // field being absent on a given system build, is swallowed by the catch-all below.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }
        try {
            Class clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field sGestureBoostManager = clazz.getDeclaredField("sGestureBoostManager");
            sGestureBoostManager.setAccessible(true);
            // The field is static, so the object passed to get is ignored and the singleton
            // instance is returned.
            Object object = sGestureBoostManager.get(clazz);
            Field mContext = clazz.getDeclaredField("mContext");
            mContext.setAccessible(true);
            if (mContext.get(object) != null) {
                mContext.set(object, null);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_open_sys_browser:
                // ACTION_VIEW lets the system pick an app for the URL; the catch covers devices
                // where no app can handle it, which would otherwise throw from startActivity.
                try {
                    if (!TextUtils.isEmpty(pageUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pages opened from this push source send the user to the home screen after finishing,
        // instead of only returning to whatever started them.
        if ("umeng_push".equals(from)) {
            JumpUtil.openHome(this);
        }
    }
}
