/*
 * Hosts a web page in a WebView set up with a tagged user agent, storage, caching and JavaScript,
 * and polls that page for danmaku strings. After construction, subscribeDanmakuEvents connects
 * EventBus events to the view: DanmakuOpened starts or stops a repeating timer, and
 * DanmakuGameInfoRefresh swaps the extraction script and loads a new page. While running, the
 * timer task evaluates the script on the UI thread every two seconds, parses a JSON array of
 * strings, drops recently seen ones and posts the rest as DanmakuArrived. The timer task and both
 * handlers live in static fields shared by all instances, and each holds its view only through a
 * weak reference.
 */
package com.fenrivio.zai.live.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.event.DanmakuArrived;
import com.fenrivio.zai.live.event.DanmakuGameInfoRefresh;
import com.fenrivio.zai.live.event.DanmakuOpened;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.utils.UserAgentUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MiniWebView extends WebView {

    private static final String TAG = "MiniWebView";

    private String defaultUserAgent;

    WebHelper webHelper;

    private String danmakuJs;
    private Disposable eventSubscription, refreshSubscription;
    private Timer danmakuTimer;
    /**
     * 弹幕执行的Js脚本任务
     */
    private static DanmakuJsTimerTask danmakuJsTask;
    /**
     * 弹幕控制handler，
     */
    private static DanmakuOpenedHandler danmakuOpenedHandler;

    private static DanmakuGameInfoHandler danmakuGameInfoHandler;

    public MiniWebView(Context context) {
        this(context, null);
    }

    public MiniWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MiniWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化WebView
     *
     * @param context 当前Context
     */
    private void initialize(Context context) {
        configureWebView();
    }

    private void configureWebView() {
        // On API 11 through 16 the platform itself registers a JavaScript interface under this
        // name, so it is removed here before any page is loaded.
        if (Build.VERSION.SDK_INT > 10
                && Build.VERSION.SDK_INT < 17) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        setHorizontalScrollBarEnabled(false);

        //请求添加应用UA标记
        defaultUserAgent = getSettings().getUserAgentString();
        // The platform's default user agent is kept and extended, so servers still see the normal
        // browser string followed by the app tag, channel and suffix.
        getSettings().setUserAgentString(defaultUserAgent + "_AcmeArcade_4.1.5_" + App.channel + "_" + UserAgentUtils.getSuffix());

        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);// 开启DOM storage API功能
        getSettings().setGeolocationEnabled(true);
        getSettings().setGeolocationDatabasePath(this.getContext().getApplicationContext().getCacheDir().getAbsolutePath());// 开启地理定位功能
        getSettings().setDatabaseEnabled(true);// 开启database storage API功能

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 0 is the platform's always-allow mixed content mode, which lets http
            // subresources load inside https pages.
            getSettings().setMixedContentMode(0);
        }

        getSettings().setAppCacheEnabled(true);// 启用H5应用缓存
        getSettings().setAppCachePath(this.getContext().getApplicationContext().getCacheDir().getAbsolutePath());

        // 根据网络状况切换缓存模式
        if (NetworkUtils.isConnected()) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 有网的情况下使用默认缓存策略
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 无网的情况下优先加载缓存
        }

        // This runs before JavaScript is enabled, so any accessibility state change happens before
        // the first page script can run.
        fixAccessibilityState();

        getSettings().setJavaScriptEnabled(true); // 启用JS
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        // The download listener is empty, so links that start a download do nothing in this view.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 下载请求不做处理
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL starting with "https" also starts with "http", so both schemes load in
                // this same view; any other scheme, such as a custom app link, is dropped because
                // the method still returns true.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        // The receiver is app-wide and no matching removal is made here, which is why the listener
        // holds the view only through a weak reference.
        App.getApp().mNetStatusReceiver.addListener(newNetReloadListener(this));

    }

    /**
     * The listener holds the view weakly, so the app-wide receiver does not keep it alive.
     */
    private static NetStatusReceiver.NetStatusListener newNetReloadListener(MiniWebView miniWebView) {
        final WeakReference<MiniWebView> viewRef = new WeakReference<>(miniWebView);
        return new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetStatusChanged() {
                MiniWebView view = viewRef.get();
                // A reload runs only if the view is still reachable and the device is connected at
                // the moment of the status change; a change to offline is ignored.
                if (view != null && NetworkUtils.isConnected()) {
                    view.reload();
                }
            }
        };
    }


    private void fixAccessibilityState() {
        // 系统版本号为17且辅助功能开启时，通过反射将AccessibilityManager的状态置为0
        if (Build.VERSION.SDK_INT == 17) {
            Context temp = getContext();
            if (temp != null) {
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) temp.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (!accessibilityManager.isEnabled()) {
                        return;
                    }
                    // setState is not public API, so it is found by reflection; if it is missing
                    // or fails, the exception is printed and the view keeps working with the
                    // unchanged state.
                    Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                    setStateMethod.setAccessible(true);
                    // 将setState强制设置为0
                    setStateMethod.invoke(accessibilityManager, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pair each call with unsubscribeDanmakuEvents; the static handler fields are replaced by the
     * most recent caller, while the subscriptions themselves are stored per instance.
     */
    public void subscribeDanmakuEvents() {
        //订阅弹幕开启关闭事件，以便启动、关闭和刷新弹幕
        danmakuOpenedHandler = new DanmakuOpenedHandler(this);
        eventSubscription = EventBus.getInstance().observe(DanmakuOpened.class)
                .subscribe(danmakuOpenedHandler);

        //订阅弹幕游戏刷新事件，以便刷新弹幕逻辑
        danmakuGameInfoHandler = new DanmakuGameInfoHandler(this);
        refreshSubscription = EventBus.getInstance().observe(DanmakuGameInfoRefresh.class)
                .subscribe(danmakuGameInfoHandler);
    }

    public void unsubscribeDanmakuEvents() {
        if (this.eventSubscription != null) {
            this.eventSubscription.dispose();
            this.eventSubscription = null;
        }
        if (this.refreshSubscription != null) {
            this.refreshSubscription.dispose();
            this.refreshSubscription = null;
        }
    }

    /**
     * Updating a running task clears that task's list of already shown danmaku, so entries
     * repeated by the new script are posted again.
     */
    public void setDanmakuJs(String danmakuJs) {
        this.danmakuJs = danmakuJs;
        if (danmakuJsTask != null) {
            danmakuJsTask.setDanmakuJs(danmakuJs);
        }
    }

    public void startDanmakuJs() {
        // With no script set, the call is a no-op and any timer that is already running keeps
        // going.
        if (TextUtils.isEmpty(danmakuJs)) {
            return;
        }
        // Stopping first cancels any earlier timer; since a TimerTask cannot be scheduled twice,
        // stopDanmakuJs also discards the old task so a fresh one is built below.
        stopDanmakuJs();
        if (danmakuJsTask == null) {
            danmakuJsTask = new DanmakuJsTimerTask(this, danmakuJs);
        }
        danmakuJsTask.setDanmakuJs(danmakuJs);
        danmakuTimer = new Timer();
        // Delay 0 and period 2000 ms: the script first runs at once and then every two seconds on
        // the Timer's own background thread.
        danmakuTimer.schedule(danmakuJsTask, 0, 2000);
    }

    public void stopDanmakuJs() {
        if (danmakuTimer != null) {
            // Cancelling the Timer ends its thread and every task scheduled on it; a run that has
            // already started still finishes.
            danmakuTimer.cancel();
            danmakuTimer = null;
        }
        danmakuJsTask = null;
    }

    private static class DanmakuOpenedHandler implements Consumer {

        WeakReference<MiniWebView> viewRef;

        DanmakuOpenedHandler(MiniWebView miniWebView) {
            this.viewRef = new WeakReference<>(miniWebView);
        }

        @Override
        public void accept(Object o) throws Exception {
            // The cast holds because this handler is only subscribed to the DanmakuOpened stream.
            onDanmakuOpened((DanmakuOpened) o);
        }

        public void onDanmakuOpened(DanmakuOpened danmakuOpened) {
            if (viewRef != null) {
                final MiniWebView miniWebView = viewRef.get();
                if (miniWebView != null && danmakuOpened != null) {
                    // isOpened true restarts polling with the current script, false stops it; a
                    // view that has been collected makes the event a no-op.
                    if (danmakuOpened.isOpened) {
                        miniWebView.startDanmakuJs();
                    } else {
                        miniWebView.stopDanmakuJs();
                    }
                }
            }
        }

    }

    private static class DanmakuGameInfoHandler implements Consumer {

        WeakReference<MiniWebView> viewRef;

        public DanmakuGameInfoHandler(MiniWebView miniWebView) {
            this.viewRef = new WeakReference<>(miniWebView);
        }

        @Override
        public void accept(Object o) throws Exception {
            onGameInfoRefresh( (DanmakuGameInfoRefresh) o );
        }

        public void onGameInfoRefresh(DanmakuGameInfoRefresh msg) {
            if (viewRef != null) {
                final MiniWebView miniWebView = viewRef.get();
                // The event is ignored unless the view is still reachable and carries game info.
                if (miniWebView != null && msg != null && msg.newGameInfo != null) {
                    SourceConfigItem sourceInfo = SourceConfigManager.getInstance()
                            .getSourceConfig(msg.newGameInfo.getSourcename_enum());
                    // If no source config matches the source name, the previous script stays in
                    // place, yet the new page still loads.
                    if (sourceInfo != null) {
                        miniWebView.setDanmakuJs(sourceInfo.getDanmuJs());
                    }
                    // The new page replaces the current one, and a running timer keeps polling it
                    // with whichever script is now set.
                    miniWebView.loadUrl(msg.newGameInfo.getHtml5_url());
                }
            }
        }

    }

    /**
     * Holds the script and a history of up to DANMAKU_POOL_SIZE shown danmaku; each tick evaluates
     * the script and posts only strings that are not in that history.
     */
    private static class DanmakuJsTimerTask extends TimerTask {
        private static final int DANMAKU_POOL_SIZE = 100;

        /**
         * 以弱引用持有WebView，避免静态任务阻止WebView被回收
         */
        WeakReference<MiniWebView> miniWebViewWeakReference;
        String danmakuJs;
        private List<String> oldDanmakus = new ArrayList<String>();

        DanmakuJsTimerTask(MiniWebView miniWebView, String danmakuJs) {
            // The script argument is not stored here; startDanmakuJs supplies it through
            // setDanmakuJs straight after construction.
            this.miniWebViewWeakReference = new WeakReference<>(miniWebView);
        }

        public void setDanmakuJs(String danmakuJs) {
            this.danmakuJs = danmakuJs;
            oldDanmakus.clear();
        }

        @Override
        public void run() {
            if (miniWebViewWeakReference != null) {
                final MiniWebView webFetcher = miniWebViewWeakReference.get();
                if (webFetcher != null && !TextUtils.isEmpty(danmakuJs)) {
                    // WebView methods must be called on the UI thread, so the timer thread only
                    // posts this work and returns.
                    App.getApp().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result arrives asynchronously as a JSON-encoded string, which is
                            // the script's return value serialised by the WebView.
                            webFetcher.evaluateJavascript("javascript:" + danmakuJs,
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            handleDanmakuResult(value);
                                        }

                                        public void
                                        handleDanmakuResult(String jStr) {
                                            if (!TextUtils.isEmpty(jStr)) {
                                                List<String> newDanmakus = new ArrayList<String>();
                                                Type type = new TypeToken<ArrayList<String>>() {
                                                }.getType();
                                                // A script that returns undefined or null yields the
                                                // text null, which Gson parses to null; the check
                                                // below then skips that tick.
                                                newDanmakus = new Gson().fromJson(jStr, type);
                                                if (newDanmakus != null && newDanmakus.size() > 0) {
                                                    if (oldDanmakus == null) {
                                                        oldDanmakus = new ArrayList<String>();
                                                    }
                                                    // removeAll drops every new entry equal to any
                                                    // stored entry, duplicates included, so strings seen
                                                    // within the recent history are never posted twice.
                                                    newDanmakus.removeAll(oldDanmakus);    //剔除上次显示过的弹幕
                                                    if (newDanmakus.size() > 0) {
                                                        //推送至弹幕
                                                        EventBus.getInstance()
                                                                .post(new DanmakuArrived(newDanmakus));

                                                        //更新缓存的弹幕
                                                        int oldDanmakuSize = oldDanmakus.size(),
                                                                newDanmakuSize = newDanmakus.size();
                                                        // The history is capped at 100 entries, keeping the
                                                        // newest ones, and the branches below cover how that
                                                        // cap is met.
                                                        if (oldDanmakuSize + newDanmakuSize > DANMAKU_POOL_SIZE) {
                                                            // For example, 120 new entries leave only the last
                                                            // 100 of them as the history.
                                                            if (newDanmakuSize > DANMAKU_POOL_SIZE) {
                                                                oldDanmakus.clear();
                                                                oldDanmakus.addAll(newDanmakus.subList(newDanmakuSize - DANMAKU_POOL_SIZE, newDanmakuSize));
                                                            } else if (newDanmakuSize == DANMAKU_POOL_SIZE) {
                                                                oldDanmakus.clear();
                                                                oldDanmakus.addAll(newDanmakus);
                                                            } else {
                                                                // For example, with 80 stored and 30 new, the
                                                                // sublist from index 10 to 80 keeps the newest 70
                                                                // and the 30 are appended, giving 100; the copy is
                                                                // needed because a sublist is a view, and adding to
                                                                // it would change the list it came from.
                                                                oldDanmakus = new ArrayList<String>(oldDanmakus.subList(oldDanmakuSize - (DANMAKU_POOL_SIZE - newDanmakuSize), oldDanmakuSize));
                                                                oldDanmakus.addAll(newDanmakus);
                                                            }

                                                        } else {
                                                            // When the total fits, for example 40 stored plus 20
                                                            // new, the new entries are simply appended, giving
                                                            // 60.
                                                            oldDanmakus.addAll(newDanmakus);
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                    }
                            );
                        }
                    });
                }
            }
        }
    }
}
