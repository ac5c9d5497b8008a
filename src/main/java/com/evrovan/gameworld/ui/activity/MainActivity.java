/*
 * Hosts four tab fragments in one container and switches among them by hiding every added fragment
 * and showing the chosen one. The switch can come from the NavigationBar, a default-tab launch
 * extra, push extras, or a flag set in onActivityResult. onCreate fixes the order: fragments are
 * created or recovered first, then push and default-tab extras are read, and only then does
 * initNavigation pick the first tab. The activity also starts a follow-sync service, asks for
 * storage and write-settings access, and sends a report-flag request. It sends an upgrade-config
 * request whose result reaches DialogActivity through a weakly held Handler. Back presses go to
 * the current BackHandledFragment first, then to a two-press exit.
 */
package com.evrovan.gameworld.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.ad.AdManager;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.login.UserInfo;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.UpdateConfig;
import com.evrovan.gameworld.pojo.UpgradeInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.service.FollowDbSyncService;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.fragment.BackHandledFragment;
import com.evrovan.gameworld.ui.fragment.GameListFragment;
import com.evrovan.gameworld.ui.fragment.MineFragment;
import com.evrovan.gameworld.ui.fragment.VideoAnchorFragment;
import com.evrovan.gameworld.ui.main.MainFragmentNew;
import com.evrovan.gameworld.ui.view.NavigationBar;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.StatusBarUtils;
import com.evrovan.udp.push.PushManager;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseFragmentActivity implements NetStatusReceiver.NetStatusListener, BackHandledFragment.BackHandledInterface,
        GameListFragment.OnFragmentInteractionListener, MainFragmentNew.Listener {
    /**
     * Static weak handle to the most recently created instance; hideAllFragments and showFragment
     * act through it, and the weak reference does not keep a destroyed activity alive.
     */
    private static WeakReference<MainActivity> activityRef=null;
    public MainFragmentNew mainFragment;
    private GameListFragment gameListFragment;
    private VideoAnchorFragment videoAnchorFragment;
    private MineFragment mineFragment;
    public NavigationBar navigationBar;
    /**
     * Built with the activity on the main thread, so upgrade messages are handled there; it holds
     * this activity only weakly.
     */
    Handler handler = new UpgradeHandler(this);
    /**
     * Page name sent as the previous page with the next tab's PingBack report; tab 0 stores "hp"
     * here although it reports "hptrans".
     */
    private String lastPingPage;
    /**
     * Set by setSelectedFragment; onBackPressed offers each press to it before the exit logic.
     */
    private BackHandledFragment backHandledFragment;
    /**
     * Push refer type from the launch intent or the latest new intent; a non-empty value decides
     * the first tab in initNavigation.
     */
    private String pushReferType;
    /**
     * Milliseconds allowed between two back presses for exitOnDoubleBack to finish.
     */
    private int exitInterval = 2000;
    /**
     * 2000L doubles as the marker for no back press yet, so the first press always shows the
     * toast.
     */
    private long lastBackPressTime = 2000L;
    private boolean needsRefresh;
    /**
     * -1 means no default-tab extra; initNavigation only honours 1 to 3, so 0, -1 or out-of-range
     * values fall back to tab 0.
     */
    private int defaultTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef=new WeakReference<MainActivity>(this);
        setContentView(R.layout.main_activity);
        // Must run before initNavigation, since its first switchTab shows these fragments and
        // MainFragmentNew needs its listener set.
        initFragments(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.select_commentator_bar_title_text));
        Intent intent = getIntent();
        // pushReferType has to be set here, before initNavigation reads it to choose the first
        // tab.
        if (intent != null && intent.hasExtra("pingback_refer_type_intent_key")) {
            pushReferType = intent.getStringExtra("pingback_refer_type_intent_key");
            handlePushIntent(intent);
        }
        if (intent != null && intent.hasExtra("intent_key_default_key_data")) {
            defaultTab = intent.getIntExtra("intent_key_default_key_data", -1);
        }
        initNavigation();
        checkUpgrade();
        // Sends the report flag to the server; see requestShowFlag for how the stored flag is
        // cleared.
        syncTabFromConfig();
        startService(new Intent(this, FollowDbSyncService.class));
        requestPermissions();
        registerService();
    }

    /**
     * On restore the fields are refilled through findFragmentByTag with the same tags showFragment passes
     * when adding each fragment; a null result is tolerated because selectTab creates missing
     * fragments on demand.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mainFragment = new MainFragmentNew();
            gameListFragment = new GameListFragment();
            videoAnchorFragment = new VideoAnchorFragment();
            mineFragment = new MineFragment();
        } else {
            mainFragment = (MainFragmentNew) getSupportFragmentManager().findFragmentByTag(MainFragmentNew.TAG);
            gameListFragment = (GameListFragment) getSupportFragmentManager().findFragmentByTag(GameListFragment.TAG);
            videoAnchorFragment = (VideoAnchorFragment) getSupportFragmentManager().findFragmentByTag(VideoAnchorFragment.FRAGMENT_TAG);
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        }
        // After a restore any of these may be null; only mainFragment takes the listener, which
        // selectTab also sets when it recreates it.
        if (mainFragment != null) {
            mainFragment.setListener((MainFragmentNew.Listener) this);
        }
    }

    private void registerService() {
        // Paired with removeListener in onDestroy, so the receiver's listener list drops this
        // activity when it is destroyed.
        Application.getInstance().getNetStatusReceiver().addListener(this);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        // A change that leaves the network available tells AdManager; losing the network is not
        // acted on here.
        if(NetStatusReceiver.isNetworkAvailable()) {
            AdManager.getInstance().onNetworkAvailable();
        }
    }

    /**
     * On Android 6.0+ only WRITE_EXTERNAL_STORAGE is checked, and if it is missing both storage
     * permissions are requested under code 12. WRITE_SETTINGS cannot be granted through the
     * runtime dialog on 6.0+, so the system settings screen is opened for result code 13; below
     * 6.0 a runtime request with code 13 is made.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int isHasPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isHasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, perms, 12);
            }
        }
        if (!ScreenUtils.canWriteSettings()) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 13);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                String[] perms = new String[]{Manifest.permission.WRITE_SETTINGS};
                ActivityCompat.requestPermissions(MainActivity.this, perms, 13);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result, read storage, is checked; a denial or an empty result array
            // from an interrupted request shows a toast and finishes the activity.
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "没有sd卡读写权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 13:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Sends 1 when ActionReporter's stored flag is 1 and 0 for any other value.
     */
    private void syncTabFromConfig() {
        if (ActionReporter.getReportFlag() == 1) {
            requestShowFlag(1);
        } else {
            requestShowFlag(0);
        }
    }

    /**
     * A true response clears the stored flag to 0, so the next launch sends 0; a false, null or
     * failed response leaves it unchanged. The request is tagged with the simple class name
     * "MainActivity" in RequestManager.
     */
    private void requestShowFlag(final int value) {
        ApiRequest<Boolean> request = RequestFactory.createFlagReportRequest(value,
                new ResponseListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        if(response != null && response){
                            ActionReporter.setReportFlag(0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        RequestManager.getInstance().add(request, MainActivity.class.getSimpleName());
    }

    /**
     * The refer-type check and the from-push check are independent, so one intent can reach
     * reportMessageClick through both. Each report needs a non-empty app_id and message_id, and
     * any exception from PushManager is printed and ignored.
     */
    private void handlePushIntent(Intent intent) {
        if (!TextUtils.isEmpty(pushReferType)) {
            switch (pushReferType) {
                case "push_home_page":
                    String appId = intent.getStringExtra("app_id");
                    String messageId = intent.getStringExtra("message_id");
                    try {
                        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(messageId)){
                            PushManager.reportMessageClick(this, appId, messageId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        if (intent.getBooleanExtra("intent_key_is_from_push", false)) {
            String appId = intent.getStringExtra("app_id");
            String messageId = intent.getStringExtra("message_id");
            try {
                if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(messageId)){
                    PushManager.reportMessageClick(this, appId, messageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the tab listener, then picks the first tab with selectUi true so the bar shows it
     * too. A push refer type wins: "manual_person_center" gives tab 3 and every other value tab 2.
     * Otherwise defaultTab is used if it is 1 to 3, else tab 0; for example defaultTab 3 shows
     * MineFragment, and 0 or -1 shows the home tab.
     */
    private void initNavigation() {
        // The launch is reported as page "hpinit", which becomes the previous page of the first
        // tab report.
        PingBack.getInstance().showPage("hpinit", null, null, null, null);
        lastPingPage = "hpinit";
        navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setOnNavigationListener(new NavigationBar.NavigationListener() {
            @Override
            public void onNavigationSelected(int index, boolean doubleClick) {
                // A single tap switches tabs without calling setDefault, then sends a Stat click
                // and a PingBack page report naming the previous page.
                if (!doubleClick) {
                    switchTab(index,false);
                    switch (index) {
                        case 0: {
                            Stat.getInstance().mainTabClick("homeFragment");
                            PingBack.getInstance().showPage("hptrans", null, lastPingPage, null, null);
                            lastPingPage = "hp";
                            break;
                        }
                        case 1: {
                            Stat.getInstance().mainTabClick("gameListFragment");
                            PingBack.getInstance().showPage("catelist", null, lastPingPage, null, null);
                            lastPingPage = "catelist";
                            break;
                        }
                        case 2: {
                            Stat.getInstance().mainTabClick("videoAnchorFragment");
                            PingBack.getInstance().showPage("videoanchor", null, lastPingPage, null, null);
                            lastPingPage = "videoanchor";
                            break;
                        }
                        case 3:{
                            Stat.getInstance().mainTabClick("mineFragment");
                            PingBack.getInstance().showPage("mine", null, lastPingPage, null, null);
                            lastPingPage = "mine";
                            break;
                        }
                    }
                } else {
                    // A double tap refreshes instead of switching: tab 0 scrolls to top, tab 1
                    // refreshes to top, tab 2 reloads its list, and tab 3 has no action.
                    switch (index) {
                        case 0: {
                            if (mainFragment != null) {
                                mainFragment.scrollToTop();
                            }
                            break;
                        }
                        case 1:
                            if (gameListFragment != null) {
                                gameListFragment.refreshToTop();
                            }
                            break;
                        case 2:
                            if (videoAnchorFragment != null) {
                                videoAnchorFragment.refreshList();
                            }
                            break;
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(pushReferType)) {
            if (pushReferType.equals("manual_push_anchor_headlines")) {
                switchTab(2,true);
            }else if(pushReferType.equals("manual_person_center")){
                switchTab(3,true);
            }else {
                switchTab(2,true);
            }
        }else {
            if(defaultTab>0&&defaultTab<=3){
                switchTab(defaultTab,true);
            }else {
                switchTab(0, true);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 10000 marks tab 0 for reselection, which onResumeFragments() applies.
        if(requestCode == 10000 && resultCode ==RESULT_OK){
            needsRefresh = true;
        }else if(requestCode == 13){
            if(ScreenUtils.canWriteSettings()){
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Applied here rather than in onActivityResult, which runs before the fragments are
        // resumed; clearing the flag stops later resumes from switching again.
        if (needsRefresh) {
            switchTab(0, true);
            needsRefresh = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initNavigation, only the listed refer types move the tab: headlines to 2, either
        // online-lives type to 0, person center to 3. Any other value keeps the current tab.
        if (intent != null && intent.hasExtra("pingback_refer_type_intent_key")) {
            pushReferType = intent.getStringExtra("pingback_refer_type_intent_key");
            handlePushIntent(intent);
            // Stored so later getIntent calls see this push rather than the launch intent.
            setIntent(intent);
            if (!TextUtils.isEmpty(pushReferType)) {
                if (pushReferType.equals("manual_push_anchor_headlines")) {
                    switchTab(2,true);
                } else if(pushReferType.equals("manual_push_online_lives")||pushReferType.equals("server_push_online_lives")){
                    switchTab(0,true);
                }else if(pushReferType.equals("manual_person_center")){
                    switchTab(3,true);
                }
            }
        }
    }

    /**
     * selectUi true also moves the navigation bar's selection, for switches that did not start
     * with a tap.
     */
    private void switchTab(int index,boolean selectUi){
        selectTab(index);
        if(selectUi&&navigationBar!=null){
            navigationBar.setDefault(index);
        }
    }

    /**
     * Creates a missing fragment on demand, hides every added fragment, then adds and shows the
     * chosen one; an index outside 0 to 3 changes nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0: {
                if (mainFragment == null) {
                    mainFragment = new MainFragmentNew();
                    // Only the home fragment reports back through MainFragmentNew.Listener, so a
                    // recreated one needs the listener again.
                    mainFragment.setListener((MainFragmentNew.Listener) this);
                }
                hideAllFragments();
                showFragment(mainFragment, MainFragmentNew.TAG);
                break;
            }
            case 1: {
                if (gameListFragment == null) {
                    gameListFragment = new GameListFragment();
                }
                hideAllFragments();
                showFragment(gameListFragment, GameListFragment.TAG);
                break;
            }
            case 2: {
                if (videoAnchorFragment == null) {
                    videoAnchorFragment = new VideoAnchorFragment();
                }
                hideAllFragments();
                showFragment(videoAnchorFragment, VideoAnchorFragment.FRAGMENT_TAG);
                break;
            }
            case 3: {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                hideAllFragments();
                showFragment(mineFragment, MineFragment.TAG);
                break;
            }
        }
    }

    /**
     * Each hide is a separate transaction. commitAllowingStateLoss lets tab switches from
     * onNewIntent or onResumeFragments() go through even after state has been saved, where a plain commit would
     * throw. Nothing happens once the activity is finishing. A fragment not added yet is left
     * alone: hiding it would create it (onCreate, no view) before its tab is first shown.
     */
    private void hideAllFragments() {
        MainActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (mainFragment != null && mainFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().hide(mainFragment).commitAllowingStateLoss();
            }
            if (gameListFragment != null && gameListFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().hide(gameListFragment).commitAllowingStateLoss();
            }
            if (videoAnchorFragment != null && videoAnchorFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().hide(videoAnchorFragment).commitAllowingStateLoss();
            }
            if (mineFragment != null && mineFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().hide(mineFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The add under its tag is skipped when fragment.isAdded() is true. initFragments relies on this tag
     * after a restore.
     */
    private void showFragment(Fragment fragment, String tag) {
        MainActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()&&fragment!=null) {
            if (!fragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, tag).commitAllowingStateLoss();
            }
            // Committed after the add transaction, so a fragment added just now, or one left
            // hidden by hideAllFragments, ends up visible.
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * A press counts as the second only if it comes within exitInterval of the previous one. For
     * example, presses at 10,000 ms and 11,500 ms differ by 1,500, which is not over 2,000, so the
     * activity finishes; a gap of 2,500 shows the toast again. The time is stored on every press.
     */
    private void exitOnDoubleBack() {
        if (lastBackPressTime == 2000L || exitInterval < System.currentTimeMillis() - lastBackPressTime) {
            Toast.makeText(getBaseContext(), "再按一次退出狗仔直播", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the login status each time the activity stops, but only while a user is logged
        // in.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            Stat.getInstance().userLoginStatus(userInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in registerService.
        Application.getInstance().getNetStatusReceiver().removeListener(this);
        // Ends the whole process, not just this screen, once the activity is finished; a
        // configuration change recreates it instead.
        if (isFinishing()) {
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When the activity comes back while tab 2 is selected, its video player is paused; the
     * selected index is read from NavigationBar's static state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (navigationBar != null) {
            if ((NavigationBar.getSelectedIndex() == 2) && videoAnchorFragment != null) {
                videoAnchorFragment.pausePlayer();
            }
        }
    }

    /**
     * Fetches the update config for Application.channelName under the tag "UpdateConfig"; a failed
     * request is ignored and nothing is shown.
     */
    private void checkUpgrade() {
        ApiRequest<UpdateConfig> request = RequestFactory.createUpdateConfigRequest(Application.channelName,
                new ResponseListener<UpdateConfig>() {
                    @Override
                    public void onResponse(UpdateConfig response) {
                        handleUpdateConfig(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                     }

                    public void handleUpdateConfig(UpdateConfig response) {
                        if (response != null && response.getUpgradeInfo() != null) {
                            UpgradeInfo upgradeInfo = response.getUpgradeInfo();
                            int latestVersionCode;
                            try {
                                latestVersionCode = Integer.parseInt(upgradeInfo.getVersionCode());
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                                // an unparsable version is treated as this build's version, so no upgrade is offered
                                latestVersionCode = 381;
                            }
                            // A -1 from ActionReporter is taken as no earlier check, so the dialog
                            // is sent at once. Otherwise more than 86,400,000 ms (24 hours) must
                            // have passed since the stored time; a time 30 hours old passes and
                            // one 5 hours old does not.
                            if (latestVersionCode > 381) {
                                long lastCheckTime = ActionReporter.getLong("check_upgrade_time");
                                if (lastCheckTime == -1) {
                                    sendUpgradeMessage(upgradeInfo);
                                } else {
                                    if (System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60 * 24) {
                                        sendUpgradeMessage(upgradeInfo);
                                    }
                                }
                            }
                        }
                    }
                });
        RequestManager.getInstance().add(request, "UpdateConfig");
    }

    /**
     * The Handler posts the dialog launch to the main thread's queue instead of starting it inside
     * the response callback.
     */
    private void sendUpgradeMessage(UpgradeInfo upgradeInfo) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = upgradeInfo;
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // The selected fragment consumes the press by returning true; with none set, or when it
        // declines, the press goes to the double-back exit.
        if (backHandledFragment == null || !backHandledFragment.handleBackPressed()) {
            exitOnDoubleBack();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
          this.backHandledFragment = selectedFragment;
    }

    /**
     * Static and weakly referencing its context, so queued messages do not keep the activity
     * alive.
     */
    private static class UpgradeHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public UpgradeHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            // If the activity is already gone the message is dropped. Only what 1 with a non-null
            // UpgradeInfo is handled, and DialogActivity receives it as its toString text under
            // "upgrade_info".
            if (context != null && msg != null) {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            Intent intent = new Intent();
                            intent.putExtra("upgrade_info", ((UpgradeInfo) msg.obj).toString());
                            intent.setClass(context, DialogActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
