/*
 * Starts the application. In every process it records the singleton, resolves the distribution
 * channel, runs the inherited start-up, and works out from the running-process list whether this
 * is the main process or the ":channel" push process. It also installs CrashHandler in every
 * process. The main process then sets up analytics, crash reporting, push, login, sharing,
 * storage, databases, the player context, source config and receivers, while the push process sets
 * up only Umeng push. The static instance, the channel and the play-optimisation flags are shared
 * with the rest of the app.
 */
package com.fenrivio.zai.live;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.evrovan.gameworld.utils.CacheUtils;
import com.rensatia.apklib.ApkConfig;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.receivers.WatchedReceiver;
import com.fenrivio.zai.live.share.ShareManager;
import com.fenrivio.zai.live.utils.CompatUtils;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.nortebex.playerlib.AppContextProvider;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class App extends com.evrovan.gameworld.Application {

    /**
     * Filled only by registelocalBroadcast, which runs from initAll in the main process;
     * sendLocalBroadcast depends on it.
     */
    LocalBroadcastManager localBroadcastManager;
    private static App instance;
    public NetStatusReceiver mNetStatusReceiver;
    /**
     * Default kept when Walle finds no channel in the APK; every SDK init reads the value
     * initChannel leaves here.
     */
    public static String channel = "9999";

    /**
     * Created while Android constructs the Application on the main thread, so it posts to the main
     * looper.
     */
    private Handler globalHandler = new Handler();
    private static final String tag = "App";

    /**
     * Null until onCreate assigns instance, so a call made from attachBaseContext gets null.
     */
    public static App getApp() {
        return instance;
    }

    /**
     * 进程类型：1主进程；2：友盟
     */
    int processType = 0;

    private static final int PROCESS_MAIN = 1;
    private static final int PROCESS_UMENG_PUSH = 2;

    @Override
    public void onCreate() {
        // Set first: the older start-up in super.onCreate() reaches the current helpers, which read it.
        instance = this;
        // The older start-up reads the channel initChannel stores, so it runs before it, in every process.
        initChannel();
        super.onCreate();
        // Must follow the instance assignment, because setMainProcess reaches the system service
        // through getApp().
        setMainProcess();

        // Installed in every process, replacing any default handler set before this point.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        if (processType == PROCESS_MAIN) {

            PushAgent.getInstance(this).onAppStart();
            initAll();

            CompatUtils.fixInputMethodLeak(this);

        } else if (processType == PROCESS_UMENG_PUSH) {
            // The push process needs only the channel (set above) and Umeng; the rest of initAll is
            // skipped there.
            // 第三方sdk在自己进程初始化
            initUmeng();
        }
    }

    /**
     * Order matters: initChannel (run first in onCreate) precedes initMTA, initUmeng and initBugly,
     * which all read channel. Utils.init precedes the SPUtils read in initEnterPlayOptimization.
     */
    private void initAll() {

        // Glide then keeps its request in a view tag under this id, leaving plain setTag free for
        // other uses.
        ViewTarget.setTagId(R.id.tag_glide);
        Utils.init(this);
        initMTA();
        initUmeng();
        initBugly();
        LoginManager.getInstance().init(this);
        ShareManager.getInstance().init(this);
        ApkConfig.getInstance().init(this, StoragePaths.getApkDir());
        registelocalBroadcast();
        DbManager.getInstance().init(this);
        FollowManager.getInstance().init();
        initContextForPlayer();
        SourceConfigManager.getInstance().load();
        initEnterPlayOptimization();

        initLeakCanary();
    }

    public static boolean isPlayOptimizationAminPlayed;
    public static boolean enterPlayOptimization;
    private void initEnterPlayOptimization() {
        // Read after Utils.init; a missing key reads as false.
        enterPlayOptimization = SPUtils.getInstance().getBoolean("enter_play_optimization");
    }

    private void initBugly() {
        String RELEASE_APP_ID = "YOUR_BUGLY_APP_ID";
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        // With VERSION_NAME 4.1.7 this reports ONLINE_4.1.7.
        strategy.setAppVersion(String.format("ONLINE_%s", BuildConfig.VERSION_NAME));
        // True for the process named exactly like the package, or when the name cannot be read; a
        // process named com.fenrivio.zai.live:channel would not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        String appid = RELEASE_APP_ID;
        // 初始化Bugly
        CrashReport.initCrashReport(context, appid, false, strategy);
    }

    private void initContextForPlayer() {
        AppContextProvider.getInstance().init(this);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes, with no newline, so readLine
            // returns the whole content.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim removes every character at or below a space, which includes the trailing
                // NUL bytes, leaving just the name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置运行进程
     */
    private void setMainProcess() {
        try {
            ActivityManager am = (ActivityManager) getApp()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
            // A null or empty list leaves processType at 0.
            if (lists == null || lists.isEmpty()) {
                return;
            }

            for (ActivityManager.RunningAppProcessInfo process : lists) {
                // Only the entry for this pid decides the type.
                if (process.pid != android.os.Process.myPid()) {
                    continue;
                }

                // Lower-casing with Locale.US keeps the match independent of the device language;
                // any other name leaves processType at 0.
                if (process.processName.toLowerCase(Locale.US).equals("com.fenrivio.zai.live")) {
                    processType = PROCESS_MAIN;
                } else if(process.processName.toLowerCase(Locale.US).equals("com.fenrivio.zai.live:channel")){
                    processType = PROCESS_UMENG_PUSH;
                }
            }
        } catch (Exception e) {
            // A failure here also leaves processType at 0, so only the crash handler and the
            // inherited start-up run.
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Loads the secondary dex files before onCreate, so classes outside the main dex can load
        // during start-up.
        MultiDex.install(base);
    }

    private void initChannel() {
        // 获取渠道号
        String walleChannel = WalleChannelReader.getChannel(this);
        // A null or empty Walle result keeps the default 9999.
        if (!TextUtils.isEmpty(walleChannel)) {
            channel = walleChannel;
        }
        // The older generation reads the channel as Application.channelName, which its start-up
        // loads from CacheUtils "channel".
        channelName = channel;
        CacheUtils.putObject(channel, "channel");
    }

    private void initMTA() {

        StatConfig.setDebugEnable(false);
        // Statistics are tagged with the resolved channel, and activities are tracked through
        // lifecycle callbacks on the application.
        StatConfig.setInstallChannel(this, channel);
        StatService.registerActivityLifecycleCallbacks(getApp());
    }

    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 获取消息推送代理示例
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        //设置消息的处理类
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Clicks on notifications carrying a custom action are routed here together with
                // the message.
                JumpUtil.handlePushMessage(context, uMessage);
            }
        });

        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // 上报推送token
                Map<String, String> params = new HashMap<>();
                params.put("umengToken", deviceToken);
                ApiClient.getApi().addPushToken(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<DataInfo<Object>>() {
                            @Override
                            public void accept(DataInfo<Object> response) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        //MiPush 注册 传入Id和Key
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //HuaWei 注册
        HuaWeiRegister.register(this);

    }

    private void registelocalBroadcast() {
        // The watched-action receiver gets only broadcasts sent through this process's
        // LocalBroadcastManager, such as via sendLocalBroadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApp());
        WatchedReceiver watchedReceiver = new WatchedReceiver();
        IntentFilter watchedFilter = new IntentFilter(
                "com.evrovan.gameworld.game.watched.action");
        localBroadcastManager.registerReceiver(watchedReceiver, watchedFilter);

        mNetStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application itself, so it stays registered for the life of the
        // process.
        getApp().registerReceiver(mNetStatusReceiver, intentFilter);
    }

    public void sendLocalBroadcast(Intent intent) {
        // Works only after registelocalBroadcast has run, which happens in the main process.
        localBroadcastManager.sendBroadcast(intent);
    }



    public void runOnUIThread(Runnable r) {
        if (globalHandler != null) {
            // Always posts, so r runs later on the main thread even when this is called from it.
            globalHandler.post(r);
        }
    }

    private void initLeakCanary() {
    }


}
