/*
 * Shows a titled web page whose title and address come from the launching intent, with a fallback
 * message when there is no network. onCreate reads the extras first, then binds the views, builds
 * a custom user agent and configures the WebView. Loading happens in onResume, not onCreate, so
 * the page is fetched again each time the screen returns to the foreground. onDestroy detaches the
 * WebView from its container and destroys it, and a static helper runs a reflective workaround on
 * one platform level.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import java.lang.reflect.Method;

public class AgreementActivity extends BaseActivityView implements View.OnClickListener {

    private static final String TAG = AgreementActivity.class.getSimpleName();

    private ImageView ivBack;
    private WebView webView;
    private TextView noNetTips;
    private FrameLayout contentLayout;
    private TextView titleView;

    private String title;
    private String url;

    private String userAgent;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);

        // Must run before the views are bound, because the title is set from the field it fills.
        initIntent();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.webview);
        noNetTips = (TextView) findViewById(R.id.no_net_tips);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        ivBack.setOnClickListener(this);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        // The stock agent is read before it is overwritten, so the platform's own string is kept
        // in the middle of the new one rather than lost.
        userAgent = webView.getSettings().getUserAgentString();
        // The result is a fixed prefix, the channel, the stock agent and the device id, joined by
        // underscores, in that order.
        webView.getSettings().setUserAgentString("ExampleGameWorld_4.1.7_" + App.channel + "_" + userAgent + "_" + DeviceIdUtil.getDeviceId());// 必须在webview.loadUrl()之前完成设置

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The application cache lives in the app's private cache directory, so it is removed
        // together with the app's other cached files.
        webView.getSettings().setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        // The cache mode is picked once, at creation; a later change in connectivity does not
        // switch it, even though onResume checks the network again.
        if (NetworkUtils.isConnected()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        fixAccessibilityState();

        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Either field stays null when the intent is missing or lacks that extra.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen reloads the page; offline, only
        // the tip is shown and the WebView is hidden without loading anything.
        if (NetworkUtils.isConnected()) {
            webView.loadUrl(url);
            noNetTips.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            noNetTips.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    // Android 4.2 上若无障碍服务已开启，通过反射将其状态关闭
    private void fixAccessibilityState() {
        // 4.2.0
        if (Build.VERSION.SDK_INT == 17) {
            // Any failure from the lookup or the call, such as the hidden method being absent, is
            // caught and printed, so the page still opens.
            try {
                AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

                // Nothing is changed when the manager reports it is already disabled.
                if (!am.isEnabled())
                    return;

                Method set_state = am.getClass().getDeclaredMethod("setState",
                        int.class);
                set_state.setAccessible(true);
                set_state.invoke(am, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener, so every other id falls through to the
        // default case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is removed from its parent before destroy() is called, and the reference is
        // then dropped so nothing uses it afterwards.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
