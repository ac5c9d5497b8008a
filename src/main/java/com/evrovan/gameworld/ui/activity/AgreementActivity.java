/*
 * Shows a titled web page whose title and URL come from the launching intent's extras. onCreate
 * configures the WebView with a custom user agent, storage, a cache mode chosen from current
 * network state and zoom settings, but loads nothing. onResume loads the URL only while the
 * network is available and otherwise shows the no-network text instead. onDestroy detaches the
 * WebView and destroys it.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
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

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.utils.AppUtils;

import java.lang.reflect.Method;

public class AgreementActivity extends Activity implements View.OnClickListener {

	private static final String TAG = AgreementActivity.class.getSimpleName();
	private ImageView backView;
	private FrameLayout contentLayout;
	private TextView titleView;
	private TextView noNetView;
	private WebView webView;
	private String title;
	private String url;
	private String defaultUserAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		// Must run before titleView.setText so that title is filled; missing extras leave title
		// and url null.
		readIntentExtras();
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		webView = (WebView) findViewById(R.id.webview);
		noNetView = (TextView) findViewById(R.id.no_net_tips);
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);
		backView.setOnClickListener(this);
		webView.setHorizontalScrollBarEnabled(false);

		// The agent is built as app prefix, channel name, the WebView's default agent and AppUtils
		// client info, joined by underscores.
		defaultUserAgent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(
				"ExampleApp_3.8.1_" + Application.channelName + "_"
						+ defaultUserAgent + "_" + AppUtils.getClientInfo());

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

		// The cache mode is chosen once here; going offline after creation does not switch it to
		// cache-only.
		if (!NetStatusReceiver.isNetworkAvailable()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		// Any exception from looking up or invoking the hidden method is printed and ignored, so
		// the page still opens.
		applyAccessibilityWorkaround();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NetStatusReceiver.isNetworkAvailable()) {
			// Reloads the URL on every resume, for example when returning from another screen.
			webView.loadUrl(url);
			noNetView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			noNetView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	/**
	 * 在 API 17 上，若无障碍服务已开启，通过反射将其状态置为 0。
	 */
	private void applyAccessibilityWorkaround() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {

			try {
				AccessibilityManager amanager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

				if (amanager.isEnabled()) {
					Method setStateMethod = amanager.getClass().getDeclaredMethod("setState", int.class);

					setStateMethod.setAccessible(true);
					setStateMethod.invoke(amanager, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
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
		// The WebView is removed from its parent layout before destroy is called, then the field
		// is nulled.
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

}
