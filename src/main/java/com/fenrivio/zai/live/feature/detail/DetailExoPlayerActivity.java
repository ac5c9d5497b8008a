/*
 * Detail screen for a game: it binds views, fills a game list, drives the inherited player through
 * DetailPresenter, and relays danmaku and sleep-timer events into the player. onCreate reads the
 * intent, builds the list, calls initPlayer and then reloadPlayer(true), which binds a control
 * model and asks the presenter to play. playSource, setGameList and the loading/error helpers are
 * public entry points for feeding results back into the screen. Each playSource call resubscribes
 * a weakly held DanmakuConsumer to DanmakuArrived events, and the danmaku switch is stored per
 * source and announced as DanmakuOpened on prepare, toggle, start and stop.
 */
package com.fenrivio.zai.live.feature.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.AdapterItem;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.event.DanmakuArrived;
import com.fenrivio.zai.live.event.DanmakuGameInfoRefresh;
import com.fenrivio.zai.live.event.DanmakuOpened;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.FinishWebPlayer;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.CompatUtils;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.nortebex.playerlib.model.GSYVideoControlModel;
import com.nortebex.playerlib.video.MyExo2PlayerView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class DetailExoPlayerActivity extends BaseActivityDetail<MyExo2PlayerView>
        implements LoadMoreRecyclerAdapter.LoadMoreListener {

    private static final String TAG4 = "DetailExoPlayerActivity";

    /**
     * Built from the presenter's current GameInfo in bindControlModel. playSource does nothing
     * while it is null, so reloadPlayer must have run first.
     */
    GSYVideoControlModel controlModel;

    /**
     * Static, so all instances share it. Each playSource replaces it, and its WeakReference keeps
     * it from holding an activity in memory.
     */
    private static DanmakuConsumer subscriber;

    @BindView(R.id.detect_loading)
    TextView detectLoading;

    @BindView(R.id.data_error)
    TextView data_error;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Current subscription to DanmakuArrived; unsubscribeDanmaku disposes it before a new
     * subscription is made and again on destroy.
     */
    io.reactivex.disposables.Disposable disposable;

    DetailAdapter gameListAdapter;

    /**
     * Registered at the end of onCreate, then unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver sleepTimerReceiver;

    private void registerSleepTimerReceiver() {
        sleepTimerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    switch (action) {
                        case "auto_sleep_timer_action_show_toast_player":
                            // Toast action: shows a centred long toast on a dark translucent
                            // background.
                            Toast toast = Toast.makeText(App.getApp(),
                                    "5分钟后休眠", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.getView().setBackgroundColor(getResources().getColor(R.color.dark_trans));
                            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                            SpannableStringBuilder builder = new SpannableStringBuilder("5分钟后休眠");
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.value_fe7053));
                            //参数2：从第一个字符开始变色
                            //参数3：变色范围到第三个文字
                            builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //设置变色的文本内容
                            tv.setText(builder);
                            // This base colour applies only outside the span [0, 3), so the first
                            // three characters keep the span colour and the rest turn yellow.
                            tv.setTextColor(Color.YELLOW);
                            toast.show();
                            break;
                        case "auto_sleep_timer_action_show_dialog_player":
                            if (getPlayerView() != null) {
                                // The dialog appears 500 ms later, and getPlayerView() is read
                                // again inside the runnable rather than captured.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        getPlayerView().refreshBackground();
                                        getPlayerView().showAutoSleepDialog2();
                                    }
                                }, 500);

                            }
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("auto_sleep_timer_action_show_toast_player");
        filter.addAction("auto_sleep_timer_action_show_dialog_player");
        // Must be matched by the unregisterReceiver in onDestroy, or the receiver outlives the
        // activity's registration.
        registerReceiver(sleepTimerReceiver, filter);
    }

    @Override
    protected Presenter createPresenter() {
        // The presenter's Rx work is bound until the activity's DESTROY event through RxLifecycle.
        return new DetailPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_deatil);
        // ButterKnife fills detectLoading, data_error and recyclerView here; they are null before
        // this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The intent's GameInfo reaches the presenter before reloadPlayer builds
        // the control model from it, and initPlayer sets playerView before bindControlModel uses
        // it.
        super.onCreate(savedInstanceState);

        //parse game info from intent if there is
        handleIntent(getIntent());

        initRecyclerView();
        //初始化播放器
        initPlayer();

        //会调用bindControlModel();
        reloadPlayer(true);

        ((DetailPresenter) presenter).loadDetailInfo(false);

        //添加定时休眠广播接收器
        registerSleepTimerReceiver();
    }

    //播放器准备完成后，按播放器的弹幕开关通知其他观察者
    @Override
    public void onPrepared(String s, Object... objects) {
        super.onPrepared(s, objects);

        if (playerView != null) {
            // The switch value "1" is treated as on and "2" as off, matching what
            // onDanmakuSwitchChanged stores. Any other value, including null, posts off because
            // equals is called on the literal.
            if ("2".equals(playerView.getDanmakuSwitch())) {
                EventBus.getInstance().post(new DanmakuOpened(false, "Local Player onPrepared"));
            } else if ("1".equals(playerView.getDanmakuSwitch())) {
                EventBus.getInstance().post(new DanmakuOpened(true, "Local Player  onPrepared"));
            } else {
                EventBus.getInstance().post(new DanmakuOpened(false, "Local Player  onPrepared"));

            }
        }
    }

    @Override
    public void onDanmakuSwitchChanged(boolean open) {
        super.onDanmakuSwitchChanged(open);
        // The event is always posted, but the per-source save ("1" open, "2" closed) and the stats
        // click are recorded only when the presenter has a GameInfo.
        Toast.makeText(App.getApp(), open?R.string.danmaku_on: R.string.danmaku_off, Toast.LENGTH_SHORT).show();

        //打开弹幕， 写入开关到本地
        GameInfo gameInfo = ((DetailPresenter) presenter).getGameInfo();
        if (gameInfo!=null) {
            SourceConfigManager.getInstance().setDanmuSwitch(gameInfo.getSourcename_enum(), open? "1":"2");
            Stat.getInstance().danmakuBtnClick(gameInfo.getId(), open);
        }

        //发布事件给其他观察者
        EventBus.getInstance().post(new DanmakuOpened(open, "onToggleDanmaku"));
    }

    private void initRecyclerView() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        gameListAdapter = new DetailAdapter(this);
        gameListAdapter.setLoadMoreListener(this);
        // A clicked item opens another game in place: any error text is hidden, the new GameInfo
        // is announced, the presenter shows it and reloads detail data with true, and the list
        // scrolls back to the top.
        gameListAdapter.setItemClickListener(new DetailAdapter.OnGameClickListener() {
            @Override
            public void onGameClick(GameInfo item) {
                hideDataError();
                EventBus.getInstance().post(new DanmakuGameInfoRefresh(item));
                ((DetailPresenter) presenter).showGameInfo(item);
                //summary, reservation fragments
                ((DetailPresenter) presenter).loadDetailInfo(true);
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.setAdapter(gameListAdapter);
    }

    private void handleIntent(Intent intent) {
        // Reads a serialized GameInfo under "intent_game_info" into the presenter, and the "from"
        // extra into source, which finish() checks. Missing extras leave both as they were.
        if (intent != null) {
            if (intent.hasExtra("intent_game_info")) {
                GameInfo info = (GameInfo) intent.getSerializableExtra("intent_game_info");
                ((DetailPresenter) presenter).showGameInfo(info);
            }
            if (intent != null && intent.hasExtra("from")) {
                source = intent.getStringExtra("from");
            }
        }
    }

    public void playSource(MultiQualitySource source, boolean playNow) {
        // Does nothing until both the view and controlModel exist. With playNow, resetSourcePos
        // runs before the new sources are set. A null source passes null sources and qualities to
        // the player before startCurrent.
        if (playerView != null && controlModel != null) {
            hideDetectLoading();

            if (playNow) {
                playerView.resetSourcePos();
            }

            playerView.setSourcesAndQualities(source == null ? null : source.getSources(), source == null ? null : source.getQualities());

            playerView.startCurrent();

            //删除弹幕注册事件，并再次注册
            unsubscribeDanmaku();
            // The old subscription is disposed just above, so repeated calls keep only one active
            // subscription feeding the player.
            subscriber = new DanmakuConsumer(DetailExoPlayerActivity.this);
            disposable = EventBus.getInstance().observe(DanmakuArrived.class).subscribe(subscriber);
        }
    }

    private void unsubscribeDanmaku() {
        // Skipped when nothing is subscribed or the subscription is already disposed. The field is
        // not cleared, so a second call is harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void hideDetectLoading() {
        if (detectLoading != null) {
            detectLoading.setVisibility(View.GONE);
        }
    }

    public void showDetectLoading() {
        if (detectLoading != null) {
            detectLoading.setVisibility(View.VISIBLE);
            detectLoading.setText(R.string.detect_waiting_text);
        }
    }

    /**
     * Uses the same TextView as showDetectLoading but shows the caller's text instead of the
     * default waiting text.
     */
    public void showDetectText(String text) {
        if (detectLoading != null) {
            detectLoading.setVisibility(View.VISIBLE);
            detectLoading.setText(text);
        }
    }

    @Override
    public void onFollowClick() {
        ((DetailPresenter) presenter).toggleFollow();
    }

    @Override
    public void onCollectClick() {
        ((DetailPresenter) presenter).toggleCollect();
    }

    @Override
    public void onShareClick() {
        ((DetailPresenter) presenter).share();
    }

    @Override
    public void onMoreClick() {
        ((DetailPresenter) presenter).showMoreDialog();
    }

    @Override
    public void onRefresh() {
        ((DetailPresenter) presenter).refreshDanmaku();
    }

    @Override
    public void onLoadMore() {
        ((DetailPresenter) presenter).loadNextPage();
    }

    public void setGameList(List<AdapterItem<GameInfo>> data) {
        if (gameListAdapter != null) {
            // Replaces the adapter's data and then forces a full redraw.
            gameListAdapter.setData(data);
            notifyGameListChanged();
        }
    }

    public void notifyGameListChanged() {
        if (gameListAdapter != null) {
            gameListAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (gameListAdapter != null) {
            gameListAdapter.setHasMore(enabled);
        }
    }

    public void clearGameList() {
        // Only resets the adapter's load-more state to idle; the current items stay in place.
        if (gameListAdapter != null) {
            gameListAdapter.setLoadMoreIdle();
        }
    }

    /**
     * 重新绑定控制模型；
     * withLoading 为 true 时释放已准备好的播放资源，显示加载提示并重新请求播放
     * @param withLoading
     */
    public void reloadPlayer(boolean withLoading) {
        //清理资源 ， 阻断 channel/场次改变前的播放资源
        if (isPrepared && withLoading) {
            getPlayerView().getCurrentPlayer().release();
            isPrepared = false;
        }

        bindControlModel();

        if (withLoading) {
            showDetectLoading();
            ((DetailPresenter) presenter).playGame(true);
        }
    }

    private void bindControlModel() {
        ((DetailPresenter) presenter).refreshButtons();
        // Built from whatever GameInfo the presenter currently holds, so calling it after
        // showGameInfo picks up the new game's title and controls.
        controlModel = PlayerHelper.buildVideoControlModel(((DetailPresenter) presenter).getGameInfo());
        playerView.setControlModel(controlModel);
        playerView.setupTitleUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background always posts danmaku off; onStart posts on again only when the
        // source's stored switch is "1".
        EventBus.getInstance().post(new DanmakuOpened(false, "DetailExoPlayerActivity onStop"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameInfo gameInfo = ((DetailPresenter) presenter).getGameInfo();
        if (gameInfo != null) {
            // With no stored config, or with a switch other than "1", nothing is posted and
            // observers keep the off state from onStop.
            SourceConfigItem config =  SourceConfigManager.getInstance().getSourceConfig(gameInfo.getSourcename_enum());
            if (config!=null && "1".equals(config.getDanmuSwitch())) {
                //发布事件给其他观察者
                EventBus.getInstance().post(new DanmakuOpened(true, "DetailExoPlayerActivity onStart"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        //注销广播接收器
        if (sleepTimerReceiver != null) {
            // This cleanup runs before super.onDestroy, so the base class still releases the
            // player and the orientation listener afterwards.
            unregisterReceiver(sleepTimerReceiver);
            sleepTimerReceiver = null;
        }

        //取消弹幕订阅
        unsubscribeDanmaku();

        if (playerView != null) {
            playerView.hideExpandTabView();
        }

        // Device-specific leak workarounds; fixHuaweiWindowLeak returns at once unless
        // Build.MANUFACTURER matches its string.
        fixHuaweiWindowLeak();
        CompatUtils.clearHuaweiInputMethodLeak(DetailExoPlayerActivity.this);
        CompatUtils.clearHuaweiWindowCtrlActivities(DetailExoPlayerActivity.this);
        super.onDestroy();
    }

    public void fixHuaweiWindowLeak() {
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }
        // Walks a chain of private fields by reflection: sInstance, mOperateExLib, mContext,
        // mPhoneWindow and then the window's mContext. A null value at any step returns early, and
        // a missing class or field throws into the catch, so on other builds the method does
        // nothing.
        try {
            Class foo = Class.forName("com.huawei.android.hwaps.ApsUserFeedback");
            if (foo == null)
                return;
            Field instanceField = foo.getDeclaredField("sInstance");
            if (instanceField == null)
                return;
            instanceField.setAccessible(true);
            Object fieldObj = instanceField.get(instanceField.getType().newInstance());
            if (fieldObj == null)
                return;
            Field operatorField = fieldObj.getClass().getDeclaredField("mOperateExLib");
            if (operatorField == null)
                return;
            operatorField.setAccessible(true);
            Object onwer = operatorField.get(fieldObj);
            if (onwer == null)
                return;
            Field ownerOperatorField = onwer.getClass().getDeclaredField("mContext");
            if (ownerOperatorField == null)
                return;
            ownerOperatorField.setAccessible(true);
            Object owner = ownerOperatorField.get(onwer);
            if (owner == null)
                return;
            Field windowField = owner.getClass().getDeclaredField("mPhoneWindow");
            if (windowField == null)
                return;
            windowField.setAccessible(true);
            Object window = windowField.get(owner);
            if (window == null)
                return;
            Field windowContextField = window.getClass().getDeclaredField("mContext");
            if (windowContextField == null)
                return;
            windowContextField.setAccessible(true);
            Object windowContext = windowContextField.get(window);
            if (windowContext == null)
                return;
            // Clears the window's context only when it refers to this activity, so a reference to
            // any other context is left untouched.
            if (windowContext == this) {
                windowContextField.set(window, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setFollowState(boolean test) {
        // Mirrors the presenter's follow and collect state onto the player's buttons; both setters
        // are ignored before initPlayer.
        if (playerView != null) {
            playerView.setFollowUI(test);
        }
    }

    public void setCollectState(boolean test) {
        if (playerView != null) {
            playerView.setCollectUI(test);
        }
    }

    public void setBarrageVisible(boolean enabled) {
        // Ignored until bindControlModel has attached a control model.
        if (playerView != null && playerView.getControlModel() != null) {
            playerView.getControlModel().setShowBarrage(enabled);
        }
    }

    public View getCurrentView() {
        // Returns the player's fullscreen view, or null before initPlayer.
        if (playerView != null) {
            return playerView.getFullscreenView();
        }
        return null;
    }

    /**
     * Set from the "from" intent extra and compared in finish().
     */
    private String source;

    public void showDataError(String error) {
        if (data_error != null) {
            data_error.setText(error);
            data_error.setVisibility(View.VISIBLE);
        }
    }

    private void hideDataError() {
        if (data_error != null) {
            data_error.setVisibility(View.GONE);
        }
    }

    /**
     * Left true, every finish() posts FinishWebPlayer; setting it false suppresses that event.
     */
    boolean shouldPostFinishEvent = true;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(): when source matches the checked string, the home screen
        // opens.
        if ("umeng_push".equals(source)) {
            JumpUtil.openHome(this);
        }
        if (shouldPostFinishEvent) {
            EventBus.getInstance().post(new FinishWebPlayer());
        }
    }

    private void handleDanmaku(DanmakuArrived event) {
        // Null events and null or empty lists are dropped. A batch of 8 sends only the first 5
        // (subList 0 to 5, a view of the original list), while a batch of 3 is sent whole.
        if (event == null || event.danmakuFromJs == null || event.danmakuFromJs.size() <= 0) {
            return;
        }
        List<String> originalDanmakus = event.danmakuFromJs;
        if (playerView != null) {
            if (originalDanmakus.size() > 5) {
                playerView.sendDanmakus(originalDanmakus.subList(0,5));
            } else {
                playerView.sendDanmakus(originalDanmakus);
            }
        }
    }


    /**
     * Raw Consumer fed by the event bus. accept casts each item to DanmakuArrived and forwards it
     * only while the weak reference still resolves, so the events of a destroyed activity are
     * skipped and the activity is not kept in memory.
     */
    private static class DanmakuConsumer implements io.reactivex.functions.Consumer {
        private WeakReference<DetailExoPlayerActivity> activityRef;

        DanmakuConsumer(DetailExoPlayerActivity activity) {
            activityRef = new WeakReference<DetailExoPlayerActivity>(activity);
        }

        public void handleDanmaku(DanmakuArrived event) {
            if (activityRef == null || event == null) {
                return;
            }
            DetailExoPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleDanmaku(event);
            }
        }

        @Override
        public void accept(Object o) throws Exception {
            handleDanmaku((DanmakuArrived) o);
        }
    }


}
