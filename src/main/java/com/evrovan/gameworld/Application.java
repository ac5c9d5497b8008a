/*
 * Detects which of two processes it runs in, from the name of the process with its own pid, and
 * then sets up a different set of services for each. The main process gets crash and usage
 * reporting, sharing APIs, image loading, downloads, ads, push and the game list; the web-game
 * process gets a smaller subset. It also holds state shared across the app: a lazily opened SQLite
 * database, a main-thread Handler, the game list with the current game, and a foreground flag and
 * activity counter driven by the activity start and stop callbacks.
 */
package com.evrovan.gameworld;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.android.volley.VolleyError;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.evrovan.gameworld.ad.AdManager;
import com.evrovan.gameworld.ad.PromoteAdManager;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.db.DbHelper;
import com.evrovan.gameworld.download_new.DownloadManager;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.managers.TimerManager;
import com.evrovan.gameworld.network.ApiCall;
import com.evrovan.gameworld.network.HttpClientProvider;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.Game;
import com.evrovan.gameworld.pojo.GameList;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.CrashHandler;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.service.LiveRemindService;
import com.evrovan.gameworld.utils.AppUtils;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.StatusBarUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xwalk.core.XWalkPreferences;

public class Application extends android.app.Application {
    /**
     * Set only in initMainProcess, so it stays false in the web-game process.
     */
    public static boolean isDebugMode;

    public static boolean isInitialized = false;

    /**
     * Assigned by the constructor, so getInstance returns this object before onCreate has run.
     */
    private static Application instance;
    /**
     * Read from CacheUtils in both processes. initMainProcess sets it before the crash-report,
     * push and statistics setup, which all pass it on.
     */
    public static String channelName;
    /**
     * Starts true. onActivityStopped clears it, and only the two-second timer in
     * scheduleForegroundCheck sets it again.
     */
    public boolean inForeground = true;

    private Handler mainHandler = new Handler();
    private SQLiteDatabase database;
    private DbHelper<GameInfo> dbHelper;
    public IWXAPI wxApi;
    public IWeiboShareAPI weiboApi;
    public Tencent tencentApi;

    private SharedPreferences prefs;

    private String pendingTimerId = null;

    /**
     * Stays -1 until the first onActivityStarted call stamps the current time.
     */
    long backgroundStartTime = -1;

    /**
     * Only ever incremented, so it counts activity starts rather than live activities.
     */
    private int activityCount = 0;

    NetStatusReceiver netStatusReceiver;

    /**
     * Filled only by the loadGameList response. Entries are appended and never removed.
     */
    private final List<Game> gameList = new ArrayList<>();
    private Game currentGame;

    // 1: main process, 2: web game process
    int processType = 0;

    public Application() {
        instance = this;
    }

    /**
     * Double-checked lazy open: the DbHelper and the writable database are created on the first
     * call. If opening fails, a toast is shown (one message for SQLiteFullException, another for
     * any other exception) and null is returned, so the next call tries again.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (Application.class) {
                if (database == null) {
                    if (dbHelper == null) {
                        dbHelper = new DbHelper<>(getInstance(),
                                GameInfo.class);
                    }
                    try {
                        database = dbHelper.getWritableDatabase();
                    } catch (SQLiteFullException e) {
                        ToastUtils.show(this, false, "手机剩余空间不足!");
                    } catch (Exception e) {
                        ToastUtils.show(this, false, "数据库异常,请重试!");
                    }
                }
            }
        }
        return database;
    }

    /**
     * Closes only when the calling thread does not hold the database lock; otherwise the database
     * stays open. Dropping dbHelper makes the next getDatabase build a fresh helper.
     */
    public synchronized void closeDatabase() {
        if (database == null) return;
        if (!database.isDbLockedByCurrentThread()) {
            database.close();
            database = null;

            if (dbHelper != null) {
                dbHelper = null;
            }
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the object recorded by the constructor.
     */
    public static synchronized Application getInstance() {
        if (instance == null) {

        }
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before anything else, so a failure during the init steps below reaches
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        // If neither process name matches, processType stays 0 and neither branch below runs.
        detectProcessType();
        if (processType == 1) {
            initMainProcess();
        } else if (processType == 2) {
            // The web-game process gets only the channel, the network receiver, login and promote
            // ads: no database, reporting SDKs, Fresco or downloader.
            XWalkPreferences.setValue("animatable-xwalk-view", true);
            channelName = CacheUtils.getString("channel");
            registerNetReceiver();
            LoginManager.getInstance().init(this);
            PromoteAdManager.getInstance().init();
        }
    }

    private void initMainProcess() {
        try {
            // Class.forName initializes AsyncTask, so its static setup runs here on the main
            // thread.
            Class.forName("android.os.AsyncTask");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters below: the channel is read before the crash-report, push and statistics
        // setup that use it, and RequestManager is initialised before initJpush and loadGameList
        // queue requests through it.
        channelName = CacheUtils.getString("channel");
        isDebugMode = ScreenUtils.isDebuggable();
        XWalkPreferences.setValue("animatable-xwalk-view", true);
        LoginManager.getInstance().init(this);
        initFirstRunFlag();
        RequestManager.getInstance().init(this);
        initCrashReport();
        initJpush();
        initStatistics();
        prefs = this.getSharedPreferences("Application preferences",
                Context.MODE_PRIVATE);
        initShareSdks();
        initFresco();
        LoginManager.getInstance().start();
        // The reminder service starts only when push is enabled. A failure to start it is printed
        // and does not stop the rest of the setup.
        if (ActionReporter.isPushEnabled()) {
            try {
                startService(new Intent(this,
                        LiveRemindService.class));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Runs after login start and before the receiver, downloader and ad setup that follow.
        StatusBarUtils.init(getInstance());
        registerNetReceiver();
        initDownloader();
        initApkUpdater();
        AdManager.getInstance().init();
        // The source config is the current generation's manager, which App's start-up loads.
        PromoteAdManager.getInstance().init();
        loadGameList();
    }

    /**
     * The games of the game-switch icons (FloatIconActivity): the game list's first page, the
     * first of them current until the user switches.
     */
    private void loadGameList() {
        // Asks for page 1 with a size of 100. A null response or a null data list is treated as
        // empty. Each GameLive becomes a Game with its id, name and image URL. The first game
        // becomes current only if none is set yet, so a game the user already chose is kept. On an
        // error nothing happens: the list stays empty and currentGame stays null.
        RequestManager.getInstance().add(RequestFactory.createGameListRequest(1, 100, new ResponseListener<GameList>() {
            @Override
            public void onResponse(GameList response) {
                for (GameLive live : response == null || response.getData_list() == null ? new GameLive[0] : response.getData_list()) {
                    Game game = new Game(live.getGameid());
                    game.setName(live.getName());
                    game.setLogoPicUrl(live.getImgurl());
                    gameList.add(game);
                }
                if (currentGame == null && !gameList.isEmpty()) {
                    currentGame = gameList.get(0);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }), "gameList");
    }

    private void initApkUpdater() {
        // Points the APK library at the app's APK directory from StorageUtils.
        com.rensatia.apklib.ApkConfig.getInstance().init(this, StorageUtils.getApkDir());
    }

    /**
     * Uses the theme-less Resources.getColor(int).
     */
    public int getColor2(int id) {
        return this.getResources().getColor(id);
    }

    /**
     * Acts only while the flag is unset (-1). An existing marker file means 0, not a first run; a
     * missing file means 1. This method does not create the file.
     */
    public void initFirstRunFlag() {
        if (ActionReporter.getFirstRunFlag() == -1) {
            File file = StorageUtils.getMarkerFile();
            if (file.exists()) {
                ActionReporter.setFirstRunFlag(0);
            } else {
                ActionReporter.setFirstRunFlag(1);
            }
        }
    }

    private void initFresco() {
        // The disk cache sits in the folder "frescoImage" under the image cache directory and is
        // capped at 20L * 1024 * 1024 = 20,971,520 bytes.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(StorageUtils.getImageCacheDir()))
                .setBaseDirectoryName("frescoImage").setMaxCacheSize(20L * 1024 * 1024).build();
        // Images are fetched through the shared OkHttp client from HttpClientProvider, so they use
        // the same client configuration as other calls that take that client.
        ImagePipelineConfig imagePipelineConfig = OkHttpImagePipelineConfigFactory
                .newBuilder(this, HttpClientProvider.getInstance().getClient())
                .setMainDiskCacheConfig(diskCacheConfig).build();
        Fresco.initialize(this, imagePipelineConfig);
    }

    private void initStatistics() {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        // 1800 * 1000 = 1,800,000 ms, so a session ends after 30 minutes of inactivity.
        StatConfig.setSessionTimoutMillis(1800 * 1000);
        StatConfig.setAppKey(getApplicationContext(), "YOUR_MTA_APP_KEY");
        StatConfig.setInstallChannel(getApplicationContext(), channelName);
        StatConfig.setCustomUserId(this, AppUtils.getUserId());
        StatService.setContext(getApplicationContext());
        // The channel is joined to "", so a null channel is sent as the text "null".
        StatService.trackCustomEvent(this, "onCreate", ""
                + channelName);
    }


    private void initJpush() {
        com.evrovan.udp.push.a_2.a(instance, channelName);
        com.evrovan.udp.push.a_2.a(this, true);
        // Queues an ApiCall through RequestManager, which initMainProcess has already initialised.
        uploadPushInfo();
    }

    private void uploadPushInfo() {
        ApiCall<Object> call = RequestFactory.createUploadPushInfoCall();
        RequestManager.getInstance().addCall(call, "uploadPushInfo");
    }

    private void registerNetReceiver() {
        // Each call makes a new receiver for connectivity changes. Each process registers its own,
        // and getNetStatusReceiver returns null in a process of type 0.
        netStatusReceiver = new NetStatusReceiver();
        registerReceiver(netStatusReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initShareSdks() {
        // The WeChat API object is created and registered with the same app id.
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // If creation throws, tencentApi stays null, so users of it must check for null.
            tencentApi = Tencent.createInstance(
                    "YOUR_QQ_APP_ID", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 553779201: first WeChat SDK version that supports sharing to the timeline
        if (wxApi.getWXAppSupportAPI() >= 553779201) {
        }
        // Created and registered in the same way as the WeChat API.
        weiboApi = WeiboShareSDK.createWeiboAPI(this,
                "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // The strategy carries the channel and a fixed version string into the crash report; the
        // user id is attached after init.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channelName);
        strategy.setAppVersion("ONLINE_V3.8.1");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID",
                false, strategy);
        CrashReport.setUserId(AppUtils.getUserId());

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * mainHandler comes from the no-argument Handler constructor in the field initializer, so
     * posts run on the looper of the thread that built the Application.
     */
    public void postToMain(Runnable runnable) {
        if (mainHandler != null)
            mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Counts the start and records the time that reportElapsedTime measures from.
     */
    public void onActivityStarted() {
        incrementActivityCount();
        backgroundStartTime = System.currentTimeMillis();
    }

    /**
     * Cancels any pending check before scheduling a new one, so at most one timer is outstanding.
     * The timer id is kept so onActivityStopped can cancel it. For example, a stop within 2000 ms
     * cancels the timer and inForeground stays false.
     */
    public void scheduleForegroundCheck() {
        cancelForegroundCheck();
        pendingTimerId = TimerManager.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                inForeground = true;
                reportElapsedTime();
            }
        }, 2000L);
    }

    private void cancelForegroundCheck() {
        if (pendingTimerId != null) {
            TimerManager.getInstance().cancel(pendingTimerId);
            pendingTimerId = null;
        }
    }

    private void reportElapsedTime() {
        long now = System.currentTimeMillis();
        // Milliseconds since the last onActivityStarted; when it has never been called, the base
        // is -1.
        long duration = now - backgroundStartTime;
    }

    /**
     * Cancelling first keeps a queued timer from setting inForeground back to true after this
     * stop.
     */
    public void onActivityStopped() {
        cancelForegroundCheck();
        inForeground = false;
    }

    /**
     * Synchronized with incrementActivityCount so a reader on another thread sees every increment.
     */
    public synchronized int getActivityCount() {
        return activityCount;
    }

    public synchronized void incrementActivityCount() {
        activityCount++;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public Game getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(Game game) {
        currentGame = game;
    }

    /**
     * Linear search by id. Returns null when no game matches, including before the game list
     * response arrives.
     */
    public Game getGameById(String id) {
        for (Game game : gameList) {
            if (game.getId().equals(id)) {
                return game;
            }
        }
        return null;
    }

    public NetStatusReceiver getNetStatusReceiver() {
        return netStatusReceiver;
    }

    /**
     * Looks only at the entry whose pid equals this process's pid and compares its name
     * lower-cased with Locale.US, so the device locale cannot change the comparison. A null or
     * empty process list, no match, or an exception leaves processType at 0.
     */
    private void detectProcessType() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            if (processInfos == null || processInfos.isEmpty()) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName.toLowerCase(Locale.US).equals("com.fenrivio.zai.live")) {
                        processType = 1;
                    } else if (processInfo.processName.toLowerCase(Locale.US).equals("com.fenrivio.zai.live.webgame")) {
                        processType = 2;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDownloader() {
        FileDownloadLog.NEED_LOG = false;
        // Downloads use URL connections with 15,000 ms connect and read timeouts and no proxy.
        FileDownloader.init(getApplicationContext(), new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new FileDownloadUrlConnection.Creator(new
                        FileDownloadUrlConnection.Configuration().connectTimeout(15000).readTimeout(15000).proxy(Proxy.NO_PROXY))));

        // Progress callbacks reach the UI thread at most once every 100 ms.
        FileDownloader.setGlobalPost2UIInterval(100);
        // Runs after FileDownloader.init, so the downloader is already configured.
        DownloadManager.getInstance().init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the init code.
        MultiDex.install(this);
    }

}
