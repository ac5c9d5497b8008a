/*
 * Wraps a single WebView that fills this FrameLayout, sets it up once at construction, and turns
 * its client callbacks into calls on optional listeners that the host sets. Navigation first asks
 * the UrlInterceptListener, and page start, page finish and full progress go to the
 * WebViewListener. Page scripts reach a WebJSInterface that is exposed under one fixed name. A
 * view that catches clicks can be stacked above the page and reports taps to
 * FloatLayoutClickListener. The host forwards pause and resume and must call destroyWebView last,
 * after which webView is null and every listener is cleared.
 */
package com.fenrivio.zai.live.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.jsapi.WebJSInterface;
import com.fenrivio.zai.live.utils.UserAgentUtils;

/**
 * 包装WebView的容器：统一的WebView设置、页面回调、url拦截，以及网页通过 window.SogouPaparazzi.doAction 回传的动作
 */
public class GWebView extends FrameLayout {

    /**
     * The same name is used to register the script interface and to remove it in destroyWebView,
     * so both places must keep using this one constant.
     */
    private static final String JS_INTERFACE_NAME = "SogouPaparazzi";

    /**
     * Public, and also returned by getWebView; it becomes null after destroyWebView, so callers
     * must check it before use.
     */
    public WebView webView;
    private String initUrl;
    private UrlInterceptListener urlInterceptListener;
    private WebActionListener webActionListener;
    private WebViewListener webViewListener;
    private View floatLayout;
    private FloatLayoutClickListener floatLayoutClickListener;

    public GWebView(Context context) {
        this(context, null);
    }

    public GWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The child view is added before it is configured, so the WebView already has its parent
        // when its settings and clients are set.
        configureWebView();
    }

    private void configureWebView() {
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        // Appends fixed tokens, the channel and a suffix to the default user agent string, so
        // pages can read them from their own user agent.
        settings.setUserAgentString(settings.getUserAgentString() + "_AcmeArcade_4.1.7_" + App.channel + "_" + UserAgentUtils.getSuffix());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Application-cache files go under the app's cache directory, taken from the application
        // context rather than this view's context.
        settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The cache mode is chosen only once, here; if connectivity changes later, a WebView that
        // already exists keeps the mode it started with.
        if (NetworkUtils.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The interface object gets this container, so it can reach the container's public methods
        // such as getWebActionListener.
        webView.addJavascriptInterface(new WebJSInterface(getContext(), this), JS_INTERFACE_NAME);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The interceptor runs first, and returning true from it ends handling: the url is
                // not loaded here.
                if (urlInterceptListener != null && urlInterceptListener.shouldOverrideUrl(view, url)) {
                    return true;
                }
                // Only urls that start with "http" are loaded, in this same view; any other scheme
                // falls through and is dropped.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                // The method always returns true, so the WebView never handles navigation itself,
                // and every load goes through the branch above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webViewListener != null) {
                    webViewListener.onPageStarted2(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webViewListener != null) {
                    webViewListener.onPageFinished2(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The listener is told only when progress reaches 100; progress values below that
                // are not forwarded.
                if (newProgress == 100 && webViewListener != null) {
                    webViewListener.onProgressComplete();
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 页面的初始地址，reload时当前页面为空则重新加载它
     */
    public void setInitUrl(String url) {
        this.initUrl = url;
    }

    public void reload() {
        if (webView == null) {
            return;
        }
        // If the view has no current url, for example because nothing was loaded yet, the stored
        // initUrl is loaded instead; if both are empty, the call falls back to webView.reload.
        if (TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(initUrl)) {
            webView.loadUrl(initUrl);
        } else {
            webView.reload();
        }
    }

    /**
     * 是否允许网页中的js自动打开新窗口
     */
    public void setHtml5AllowPopup(boolean allowPopup) {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(allowPopup);
    }

    public void setUrlInterceptListener(UrlInterceptListener listener) {
        this.urlInterceptListener = listener;
    }

    public void setWebActionListener(WebActionListener listener) {
        this.webActionListener = listener;
    }

    public WebActionListener getWebActionListener() {
        return webActionListener;
    }

    public void setWebViewListeners(WebViewListener listener) {
        this.webViewListener = listener;
    }

    /**
     * Lays a clear layer over the page that takes every tap and reports it to the
     * FloatLayoutClickListener; used while a page whose video the app plays itself is loading.
     */
    public void addFloatLayout() {
        // Calling this again while the layer exists does nothing, so there is never more than one
        // layer.
        if (floatLayout != null) {
            return;
        }
        floatLayout = new View(getContext());
        floatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatLayoutClickListener != null) {
                    floatLayoutClickListener.onFloatLayoutClicked();
                }
            }
        });
        // It is added after the WebView, so in the FrameLayout it is drawn on top and takes taps
        // before the page does.
        addView(floatLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFloatLayout() {
        if (floatLayout != null) {
            removeView(floatLayout);
            floatLayout = null;
        }
    }

    public void setOnFloatLayoutClickListener(FloatLayoutClickListener listener) {
        this.floatLayoutClickListener = listener;
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 先从容器中移除再销毁，之后webView为null
     */
    public void destroyWebView() {
        if (webView != null) {
            // The view is taken out of the layout and its loading, interface and clients are
            // detached before destroy, so no callback reaches this container afterward.
            removeView(webView);
            webView.stopLoading();
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        // Listeners are cleared too, so the container stops holding references to the host's
        // callbacks.
        removeFloatLayout();
        urlInterceptListener = null;
        webActionListener = null;
        webViewListener = null;
        floatLayoutClickListener = null;
    }

    public interface UrlInterceptListener {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    public interface FloatLayoutClickListener {
        void onFloatLayoutClicked();
    }

    public interface WebViewListener {
        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        void onProgressComplete();
    }
}
