/*
 * Shows a game's HTML5 page in a WebView, with routes to a native detail player and the system
 * browser. onCreate reads the game from the intent, resolves its source config, binds views,
 * installs page and action listeners, loads the page and subscribes to event bus topics for
 * danmaku toggling, game refresh and finishing. With autoplay configured, a transparent mask
 * injected over the page's video turns a tap into action type 999, which opens the native player.
 * While danmaku is on, a timer task runs the config's script every two seconds and posts results
 * not seen before as DanmakuArrived events.
 */
package com.fenrivio.zai.live.web;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.event.DanmakuArrived;
import com.fenrivio.zai.live.event.DanmakuGameInfoRefresh;
import com.fenrivio.zai.live.event.DanmakuOpened;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.FinishWebPlayer;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.utils.CompatUtils;
import com.fenrivio.zai.live.utils.JumpUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the back, optimization and browser views share one onClick
 * switch keyed by view id.
 */
public class WebPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String LOG_TAG = "WebPlayerActivity";
    GWebView webView;
    ImageView backIcon;
    LinearLayout rootLayout;

    private ImageView openBrowserView;

    /**
     * Game being shown; set from the intent and replaced on a refresh event. It stays null if the
     * extra is absent, and then loadPage does nothing.
     */
    GameInfo gameInfo;
    /**
     * Per-source settings looked up by gameInfo's source enum; may be null, so every reader checks
     * it before use.
     */
    SourceConfigItem sourceConfig;
    private String danmuJs;
    private boolean needOpenLocalPlayer;
    private boolean danmakuOpened;
    private List<String> danmakuHistory = new ArrayList<>();
    // 在网页视频上覆盖一层透明遮罩，点击时通过 SogouPaparazzi 回传 type 999
    private String videoMaskScript = "javascript:var _cjz_video=document.getElementsByTagName(\"video\")[0];\n" +
            "if(_cjz_video){\n" +
            "    var parentNode = _cjz_video.parentNode;\n" +
            "    var _cjz_mask = document.createElement(\"div\");\n" +
            "    _cjz_mask.style.display = \"block\";\n" +
            "    _cjz_mask.style.top = \"0px\";\n" +
            "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n" +
            "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n" +
            "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n" +
            "    _cjz_mask.style.backgroundColor=\"#00000000\";\n" +
            "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n" +
            "    _cjz_mask.style.backgroundPosition =\"center center\";\n" +
            "    _cjz_mask.style.position=\"absolute\";\n" +
            "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n" +
            "    _cjz_mask.onclick=function(){\n" +
            "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n" +
            "    };\n" +
            "   parentNode.appendChild(_cjz_mask ,_cjz_video);\n" +
            "}";
    /**
     * Holds the latest attention animation so onDestroy can end it and drop its listeners.
     */
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_player);

        // The game extra is read before bindViews and setupWebView, because both read sourceConfig
        // or gameInfo to configure the WebView.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_game_info")) {
                gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
                if (gameInfo != null) {
                    sourceConfig = SourceConfigManager.getInstance().getSourceConfig(gameInfo.getSourcename_enum());
                }
            }

            if (intent.hasExtra("need_open_local_player")) {
                needOpenLocalPlayer = intent.getBooleanExtra("need_open_local_player", false);
            }
        }

        // Listeners are installed before loadPage, so the first page-finished callback already
        // triggers the title update and mask injection.
        bindViews();
        setupWebView();
        setupWebActionListener();

        loadPage();
        subscribeEvents();

        if (needOpenLocalPlayer) {
            // 用原生处理播放，对h5播放进行优化
            JumpUtil.openDetailPlayer(this, gameInfo);
        }

        // The finish subscription is made outside subscribeEvents and is disposed on its own at
        // the end of onDestroy.
        finishObserver = new FinishObserver(this);
        finishSubscription = EventBus.getInstance()
                .observe(FinishWebPlayer.class)
                .subscribe(finishObserver);
    }

    /**
     * Both observers sit in static fields but reach the activity only through weak references, so
     * a live subscription cannot keep a destroyed activity alive; each observer returns early once
     * the reference is cleared.
     */
    private void subscribeEvents() {
        openedObserver = new DanmakuOpenedObserver(this);
        openedSubscription = EventBus.getInstance()
                .observe(DanmakuOpened.class)
                .subscribe(openedObserver);

        gameInfoObserver = new DanmakuGameInfoObserver(this);
        gameInfoSubscription = EventBus.getInstance()
                .observe(DanmakuGameInfoRefresh.class)
                .subscribe(gameInfoObserver);
    }

    /**
     * Runs on a DanmakuGameInfoRefresh event: swaps in the new game, re-resolves its source
     * config, pushes the new danmaku script into any running poller (which also clears its dedup
     * history) and reloads the page. A null game is ignored.
     */
    private void updateGameInfo(GameInfo newGameInfo) {
        if (newGameInfo != null) {
            gameInfo = newGameInfo;
            sourceConfig = SourceConfigManager.getInstance().getSourceConfig(newGameInfo.getSourcename_enum());
            if (sourceConfig == null) {
                danmuJs = "";
            } else {
                danmuJs = sourceConfig.getDanmuJs();
            }
            SourceConfigItem configItem = SourceConfigManager.getInstance().getSourceConfig(newGameInfo.getSourcename_enum());
            if (configItem != null) {
                updateDanmakuJs(configItem.getDanmuJs());
            }
            loadPage();
        }
    }

    /**
     * Records the URL as the GWebView's initial URL before loading it; a missing game or an empty
     * html5 URL leaves the current page unchanged.
     */
    private void loadPage() {
        if (gameInfo != null) {
            String url = gameInfo.getHtml5_url();
            if (!TextUtils.isEmpty(url)) {
                webView.setInitUrl(url);
                webView.getWebView().loadUrl(url);
            }
        }
    }

    private TextView enterOptimizationView;

    /**
     * Popup permission is applied right after the WebView is found, so a source whose config was
     * not found keeps GWebView's default.
     */
    private void bindViews() {
        webView = (GWebView) findViewById(R.id.webview);
        if (sourceConfig != null) {
            webView.setHtml5AllowPopup(sourceConfig.isHtml5AllowPopup());
        }
        // 标题栏Views
        rootLayout = (LinearLayout) findViewById(R.id.root);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        enterOptimizationView = (TextView) findViewById(R.id.tv_enter_play_optimization);
        openBrowserView = (ImageView) findViewById(R.id.iv_open_sys_browser);

        // set listeners
        backIcon.setOnClickListener(this);
        enterOptimizationView.setOnClickListener(this);
        openBrowserView.setOnClickListener(this);
    }

    /**
     * 只展示一次 播放性能优化动画
     */
    private void playEnterAnimationOnce() {
        // App's static flag makes this once per process rather than once per activity: the first
        // onResume plays it and later activities skip it.
        if (!App.isPlayOptimizationAminPlayed) {
            animateView(enterOptimizationView, 0);
            App.isPlayOptimizationAminPlayed = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (enterOptimizationView != null) {
            enterOptimizationView.clearAnimation();
        }
    }

    /**
     * Pulses the view with scale 1 to 1.1 to 1 and alpha 0.5 to 1 to 0.5 over 1000 ms. Each
     * animator repeats 10 more times, so the pulse lasts about 11 seconds. Any earlier view
     * animation is cleared first.
     */
    private void animateView(View v, int repeatCount) {
        if (v != null) {
            v.clearAnimation();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f, 1f);
            scaleX.setRepeatCount(10);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f, 1f);
            scaleY.setRepeatCount(10);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.5f, 1f, 0.5f);
            alpha.setRepeatCount(10);
            animatorSet = new AnimatorSet();
            animatorSet.play(scaleY).with(alpha).with(scaleX);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
    }

    private TextView titleView;

    private void setupWebView() {
        // For this one source name the mask targets the element with id live-player instead of the
        // page's first video tag; the rest of the script is the same.
        if (gameInfo != null && "熊猫".equals(gameInfo.getSourcename())) {
            videoMaskScript = "javascript:var _cjz_video=document.getElementById(\"live-player\");\n" +
                    "if(_cjz_video){\n" +
                    "    var parentNode = _cjz_video.parentNode;\n" +
                    "    var _cjz_mask = document.createElement(\"div\");\n" +
                    "    _cjz_mask.style.display = \"block\";\n" +
                    "    _cjz_mask.style.top = \"0px\";\n" +
                    "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n" +
                    "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n" +
                    "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n" +
                    "    _cjz_mask.style.backgroundColor=\"#00000000\";\n" +
                    "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n" +
                    "    _cjz_mask.style.backgroundPosition =\"center center\";\n" +
                    "    _cjz_mask.style.position=\"absolute\";\n" +
                    "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n" +
                    "    _cjz_mask.onclick=function(){\n" +
                    "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n" +
                    "    };\n" +
                    "   parentNode.appendChild(_cjz_mask ,_cjz_video);\n" +
                    "}";
        }
        // Only the page-finished callback does work; the started and progress callbacks are empty.
        webView.setWebViewListeners(new GWebView.WebViewListener() {
            @Override
            public void onPageFinished2(WebView view, String url) {
                updateTitle(view);
                // The mask is injected only when the source config enables autoplay. Without a
                // config no mask is added, and taps stay with the page.
                if (sourceConfig != null && sourceConfig.isHtml5AutoPlay()) {
                    // The script runs 200 ms after the page finishes; the null check covers
                    // onDestroy clearing webView during that delay.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.getWebView().loadUrl(videoMaskScript);
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onProgressComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        playEnterAnimationOnce();
    }

    /**
     * Shows the title only when the page reports a non-empty one, so a page without a title leaves
     * the view as it was.
     */
    private void updateTitle(WebView view) {
        String title = view.getTitle();
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(TextView.VISIBLE);
            titleView.setText(title);
        }
    }

    private void setupWebActionListener() {
        // Receives strings the page sends through the JS bridge. Only type 999, the value the
        // injected mask sends on a tap, is acted on.
        webView.setWebActionListener(new WebActionListener() {
            @Override
            public void onWebAction(Context context, WebView webView, String data) {
                try {
                    // org.json's lenient parser accepts the unquoted key in the mask's payload.
                    // Malformed data or a missing type throws, and the exception is ignored below.
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    if ("999".equals(type)) {
                        if (gameInfo != null) {
                            JumpUtil.openDetailPlayer(WebPlayerActivity.this, gameInfo);
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_enter_play_optimization: {
                // The global flag is set before the native player opens.
                App.enterPlayOptimization = true;
                JumpUtil.openDetailPlayer(this, gameInfo);
                break;
            }
            case R.id.iv_open_sys_browser: {
                // Hands the page URL to whichever app handles ACTION_VIEW. Any exception, such as
                // no matching app or a null game, is printed and swallowed.
                try {
                    if (!TextUtils.isEmpty(gameInfo.getHtml5_url())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.getHtml5_url())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        CompatUtils.clearHuaweiInputMethodLeak(this);
        CompatUtils.clearGestureBoostContext();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // Views are detached from the root before the WebView is destroyed. webView is then nulled
        // so that the delayed mask runnable and startDanmaku see it is gone.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            webView.destroyWebView();
            webView = null;
        }
        CompatUtils.clearInputMethodViews(this);
        CompatUtils.clearHuaweiWindowCtrlActivities(this);
        super.onDestroy();
        // stopDanmaku cancels the timer so no further polls reach the destroyed WebView; the event
        // subscriptions are disposed after it.
        stopDanmaku();
        disposeSubscriptions();
        if (finishSubscription != null) {
            if (!finishSubscription.isDisposed()) {
                finishSubscription.dispose();
            }
            finishSubscription = null;
        }
        finishObserver = null;
    }

    /**
     * Disposes and nulls the toggle and refresh subscriptions; a second call does nothing because
     * both are already null.
     */
    private void disposeSubscriptions() {
        if (openedSubscription != null) {
            openedSubscription.dispose();
            openedSubscription = null;
        }
        if (gameInfoSubscription != null) {
            gameInfoSubscription.dispose();
            gameInfoSubscription = null;
        }
    }

    private Timer danmakuTimer;
    private static final int MAX_DANMAKU_COUNT = 100;

    /**
     * Needs a live WebView, a config and a non-empty script, otherwise it does nothing. It stops
     * any running timer first, and stopDanmaku nulls the task, so a fresh task is always built: a
     * TimerTask can be scheduled only once and a cancelled Timer cannot be reused. The task fires
     * at once, then every 2000 ms.
     */
    private void startDanmaku() {
        if (webView == null || webView.webView == null || sourceConfig == null) return;
        if (TextUtils.isEmpty(sourceConfig.getDanmuJs())) return;
        String danmakuJs = sourceConfig.getDanmuJs();
        stopDanmaku();
        if (danmakuTask == null) {
            danmakuTask = new DanmakuJsTimerTask(webView.webView, danmakuJs);
        }
        danmakuTimer = new Timer();
        danmakuTimer.schedule(danmakuTask, 0, 2000);
    }

    /**
     * Cancelling the Timer stops future runs. Dropping the task reference also makes
     * updateDanmakuJs leave the task alone until polling restarts.
     */
    private void stopDanmaku() {
        if (danmakuTimer != null) {
            danmakuTimer.cancel();
            danmakuTimer = null;
        }
        danmakuTask = null;
    }

    /**
     * Stores the script and, if polling is running, swaps it into the task, which also resets the
     * dedup history.
     */
    public void updateDanmakuJs(String danmakuJs) {
        danmuJs = danmakuJs;
        if (danmakuTask != null) {
            danmakuTask.setDanmakuJs(danmakuJs);
        }
    }

    /**
     * Static, so it is shared by every instance of this activity; stopDanmaku and startDanmaku
     * replace it.
     */
    private static DanmakuJsTimerTask danmakuTask;

    /**
     * Runs on the Timer thread and hops to the UI thread to evaluate the script in the WebView. It
     * parses the result on its own single-thread executor, so parsing and dedup stay off the UI
     * thread and handle one result at a time.
     */
    private static class DanmakuJsTimerTask extends TimerTask {
        private static final int DANMAKU_POOL_SIZE = 100;
        /**
         * Recently posted danmaku strings, capped at 100 entries, used to drop repeats from each
         * new poll.
         */
        private List<String> oldDanmakus = new ArrayList<>();
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        /**
         * Weak, so a pending task does not keep the WebView alive; run returns once the WebView
         * has been collected.
         */
        WeakReference<WebView> miniWebViewWeakReference;
        String danmakuJs;

        DanmakuJsTimerTask(WebView miniWebView, String danmakuJs) {
            this.miniWebViewWeakReference = new WeakReference<>(miniWebView);
            this.danmakuJs = danmakuJs;
        }

        public void setDanmakuJs(String newJs) {
            this.danmakuJs = newJs;
            oldDanmakus.clear();
        }

        @Override
        public void run() {
            if (miniWebViewWeakReference == null) return;
            final WebView mWeb = miniWebViewWeakReference.get();
            if (mWeb == null) return;
            App.getApp().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mWeb == null || TextUtils.isEmpty(danmakuJs)) return;
                    // evaluateJavascript hands back the script's result JSON-encoded; it is parsed
                    // below as an array of strings.
                    mWeb.evaluateJavascript("javascript:" + danmakuJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            handleResult(value);
                        }

                        public void handleResult(final String value) {
                            newSingleThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result is skipped. A JSON null parses to null and
                                    // is skipped by the next check.
                                    if (!TextUtils.isEmpty(value)) {
                                        List<String> newDanmakus = new ArrayList<>();
                                        Type type = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        newDanmakus = new Gson().fromJson(value, type);
                                        if (newDanmakus != null && newDanmakus.size() > 0) {
                                            if (oldDanmakus == null) {
                                                oldDanmakus = new ArrayList<String>();
                                            }
                                            // Drops every entry equal to one already posted, so a
                                            // poll that returns the same array twice posts nothing
                                            // the second time.
                                            newDanmakus.removeAll(oldDanmakus); // 去除重复弹幕
                                            if (newDanmakus.size() > 0) {
                                                // Only strings not seen before are posted. The
                                                // history is then trimmed so that old plus new never
                                                // exceeds 100.
                                                EventBus.getInstance().post(new DanmakuArrived(newDanmakus));
                                                // 防止弹幕无上限
                                                int oldDanmakuCount = oldDanmakus.size();
                                                int currentDanmakuCount = newDanmakus.size();
                                                // Trimming keeps the newest 100. With 80 old and 30
                                                // new, remain is 70, so the oldest 10 old entries go
                                                // and 30 are added, giving 100. With 120 new, only
                                                // the last 100 new entries are kept. With exactly
                                                // 100 new, they replace the history.
                                                if (oldDanmakuCount + currentDanmakuCount > 100) {
                                                    if (currentDanmakuCount > 100) {
                                                        oldDanmakus.clear();
                                                        oldDanmakus.addAll(newDanmakus.subList(currentDanmakuCount - 100, currentDanmakuCount));
                                                    } else if (currentDanmakuCount == 100) {
                                                        oldDanmakus.clear();
                                                        oldDanmakus.addAll(newDanmakus);
                                                    } else {
                                                        int remainDanCount = 100 - currentDanmakuCount;
                                                        if (oldDanmakuCount > remainDanCount) {
                                                            // A copy is made because subList is only a view into
                                                            // the list being replaced.
                                                            oldDanmakus = new ArrayList<>(oldDanmakus.subList(oldDanmakuCount - remainDanCount, oldDanmakuCount));
                                                        }
                                                        oldDanmakus.addAll(newDanmakus);
                                                    }
                                                } else {
                                                    oldDanmakus.addAll(newDanmakus);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    private Disposable openedSubscription;
    private static DanmakuOpenedObserver openedObserver;

    /**
     * Consumer for DanmakuOpened events: true starts polling and false stops it. The flag is also
     * stored on the activity.
     */
    private static class DanmakuOpenedObserver implements Consumer {

        WeakReference<WebPlayerActivity> activityRef;

        @Override
        public void accept(Object o) throws Exception {
            onDanmakuOpened((DanmakuOpened) o);
        }

        DanmakuOpenedObserver(WebPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void onDanmakuOpened(DanmakuOpened danmakuOpened) {
            if (activityRef == null) return;
            WebPlayerActivity activity = activityRef.get();
            if (activity == null) return;
            if (danmakuOpened != null) {
                activity.danmakuOpened = danmakuOpened.isOpened;
                if (activity.danmakuOpened) {
                    activity.startDanmaku();
                } else {
                    activity.stopDanmaku();
                }
            }
        }

    }

    private Disposable gameInfoSubscription;
    private static DanmakuGameInfoObserver gameInfoObserver;

    /**
     * Forwards a refresh that carries a non-null game to updateGameInfo; events without one are
     * ignored.
     */
    private static class DanmakuGameInfoObserver implements Consumer {

        WeakReference<WebPlayerActivity> activityRef;

        @Override
        public void accept(Object o) throws Exception {
            onGameInfoRefresh((DanmakuGameInfoRefresh) o);
        }

        public DanmakuGameInfoObserver(WebPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void onGameInfoRefresh(DanmakuGameInfoRefresh danmakuGameInfoRefresh) {
            if (activityRef == null) return;
            WebPlayerActivity activity = activityRef.get();
            if (activity == null) return;
            if (danmakuGameInfoRefresh != null && danmakuGameInfoRefresh.newGameInfo != null) {
                activity.updateGameInfo(danmakuGameInfoRefresh.newGameInfo);
            }
        }

    }

    FinishObserver finishObserver;
    Disposable finishSubscription;

    /**
     * Finishes the activity on any FinishWebPlayer event, if the activity still exists.
     */
    private static class FinishObserver implements Consumer {

        WeakReference<WebPlayerActivity> activityRef;

        @Override public void accept(Object o) throws Exception {
            onFinishPlayer((FinishWebPlayer) o);
        }

        FinishObserver(WebPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void onFinishPlayer(FinishWebPlayer finishWebPlayer) {
            if (activityRef == null) return;
            WebPlayerActivity activity = activityRef.get();
            if (activity == null) return;
            activity.finish();
        }
    }
}
