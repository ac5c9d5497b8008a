/*
 * Hosts the main screen, where a navigation bar switches between the home, category and mine
 * fragments inside R.id.content. Tab 2 launches PlayListActivity instead of showing a fragment.
 * onCreate restores fragments, picks the first tab from the launch intent, sets up back-press
 * handling, starts the update check and newbie guide, and finally asks the presenter to cache an
 * ad. Tab changes from bar taps, new intents and fragments (through onProgress) all go through
 * selectTab, which switches fragments and can sync the bar. A static weak reference to the latest
 * instance guards the fragment transaction helpers.
 */
package com.fenrivio.zai.live.feature.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.manager.PermissionHelper;
import com.fenrivio.zai.live.manager.SignChecker;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.main.tab.category.CategoryFragment;
import com.fenrivio.zai.live.feature.main.tab.home.MainFragment;
import com.fenrivio.zai.live.feature.main.tab.mine.MineFragment;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.feature.update.UpdateView;
import com.fenrivio.zai.live.listener.ProgressListener;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.share.ShareManager;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.NavigationBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class HomeAcitivity extends BaseActivityView implements ProgressListener {
    private static final String TAG = HomeAcitivity.class.getSimpleName();

    public NavigationBar navigationBar;
    public MainFragment mainFragment; // 首页
    private CategoryFragment categoryFragment; // 分类
    private MineFragment mineFragment; //我的

    /**
     * initNavigation honours only values 1 to 3, and only when there is no refer type; anything
     * else, including the default -1, falls back to tab 0.
     */
    private int initialTab = -1; //首次进来选择的tab页
    private int currentTab = 0; //当前选中

    /**
     * Set in onCreate. hideAllFragments and showFragment read it and do nothing when the
     * referenced activity is gone or finishing.
     */
    private static WeakReference<HomeAcitivity> activityRef;
    /**
     * Each back press emits 1 here, and initExitConfirm turns that stream into a press count.
     */
    private Subject<Integer> backPressSubject = PublishSubject.create();

    UpdateView updateManager;
    /**
     * referType comes from the launch or new intent and picks the tab. referPage holds the page
     * name last reported to PingBack and becomes the referrer of the next tab shown; it starts
     * null, so the first report has no referrer.
     */
    private String referType, referPage;


    @Override
    protected Presenter createPresenter() {
        // Binding to DESTROY makes the ad request end when this activity is destroyed.
        return new AdCachePresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignChecker.verifySignature(this);

        Stat.getInstance().pageShow(TAG);

        ShareManager.getInstance().initWeiboShare(this);

        // Must be set before initNavigation, because selectTab reaches hideAllFragments and
        // showFragment, which read this reference.
        activityRef = new WeakReference<>(this);
        // Fragments are restored before the first tab is selected, so switchTab reuses the
        // restored instances instead of adding new ones.
        initFragments(savedInstanceState);
        // Read before initNavigation because it decides which tab is selected first.
        referType = getIntent().getStringExtra("pingback_refer_type_intent_key");
        initNavigation();
        initExitConfirm();
        PermissionHelper.getInstance().requestPhonePermissions(this);

        updateManager = new UpdateView();
        updateManager.startUpdate(this, false, bindUntilEvent(ActivityEvent.DESTROY));

        // Runs after initNavigation, because the guide highlights navigationBar items and
        // navigationBar is only assigned there.
        showGuide();

        if (presenter instanceof AdCachePresenter) {
            ((AdCachePresenter) presenter).loadAd();
        }
    }

    private void showGuide() {

        RelativeGuide relativeGuide0 = new RelativeGuide(R.layout.guide_home_category, Gravity.TOP,
                30);
        // First page: highlights the category item with a rounded rectangle and places the
        // guide_home_category hint above it over a translucent black backdrop. A tap anywhere
        // dismisses the page.
        GuidePage guide0 = GuidePage.newInstance()
                .addHighLight(navigationBar.getCategoryItem(),
                        com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 30, 0, relativeGuide0).setEverywhereCancelable(true)
                .setLayoutRes(R.layout.guide_home_sideone).setBackgroundColor(0xbf000000);

        RelativeGuide relativeGuide1 = new RelativeGuide(R.layout.guide_home_movie, Gravity.TOP,
                30);
        GuidePage guide1 = GuidePage.newInstance().addHighLight(navigationBar.getPlayListItem(),
                com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 30, 0, relativeGuide1).setEverywhereCancelable(true)
                .setLayoutRes(R.layout.guide_home_sidetwo).setBackgroundColor(0xbf000000);


        // Label guide1 with setShowCounts(1) limits the two-page guide to one showing. The
        // listener records stats when the guide appears and when it is removed.
        NewbieGuide.with(HomeAcitivity.this)
                .setLabel("guide1")
                .setShowCounts(1)
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        Stat.getInstance().guide_bodan();
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        Stat.getInstance().guide_bodan_btnclk();
                    }
                })
                .addGuidePage(guide0)
                .addGuidePage(guide1)
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        PlayListManager.getInstance().reset();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // flag_tag takes priority: when it is present, any refer type extra in the same intent
            // is ignored.
            if (intent.hasExtra("flag_tag")) {
                selectTab(intent.getIntExtra("flag_tag", 0), true);
            } else if (intent.hasExtra("pingback_refer_type_intent_key")) {
                referType = intent.getStringExtra("pingback_refer_type_intent_key");
                // setIntent makes later getIntent calls return this intent rather than the launch
                // one.
                setIntent(intent);
                // Push sources map to tabs: anchor headlines to 2, both online lives types to 0,
                // person center to 3. Any other value leaves the current tab unchanged.
                if (!TextUtils.isEmpty(referType)) {
                    if (referType.equals("manual_push_anchor_headlines")) {
                        selectTab(2, true);
                    } else if (referType.equals("manual_push_online_lives") || referType.equals("server_push_online_lives")) {
                        selectTab(0, true);
                    } else if (referType.equals("manual_person_center")) {
                        selectTab(3, true);
                    }
                }
            }
        }
    }

    private void initNavigation() {
        navigationBar = (NavigationBar) findViewById(R.id.navigation);

        navigationBar.setOnNavigationListener(new NavigationBar.OnNavigationListener() {
            @Override
            public void onNavigationSelected(int index, boolean reSelected) {
                // On a first tap the tab is switched without resyncing the bar, since the bar
                // already shows it. The page is then reported with the previous referPage as
                // referrer before referPage is updated; for example, going home then to category
                // reports catelist with referrer hp. A repeat tap only scrolls home or category
                // back to the top.
                if (!reSelected) {
                    selectTab(index, false);
                    switch (index) {
                        case 0:
                            Stat.getInstance().mainTabClick("homeFragment");
                            PingBack.getInstance().showPage("hptrans", null, referPage, null, null);
                            referPage = "hp";
                            break;
                        case 1:
                            Stat.getInstance().mainTabClick("gameListFragment");
                            PingBack.getInstance().showPage("catelist", null, referPage, null, null);
                            referPage = "catelist";
                            break;
                        case 2:
                            Stat.getInstance().mainTabClick("movieList");
                            PingBack.getInstance().showPage("movieList", null, referPage, null, null);
                            referPage = "movieList";
                            break;
                        case 3:
                            Stat.getInstance().mainTabClick("mineFragment");
                            PingBack.getInstance().showPage("mine", null, referPage, null, null);
                            referPage = "mine";
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            if (mainFragment != null) {
                                mainFragment.scrollToTop();
                            }
                            break;
                        case 1:
                            if (categoryFragment != null) {
                                categoryFragment.scrollToTop();
                            }
                            break;
                    }
                }
            }
        });

        // With no refer type, the first tab is initialTab when it lies in 1 to 3, otherwise home.
        // With a refer type, person center opens tab 3 and every other value, including anchor
        // headlines, opens tab 2, which starts PlayListActivity.
        if (TextUtils.isEmpty(referType)) {
            if (initialTab > 0 && initialTab <= 3) {
                selectTab(initialTab, true);
            } else {
                selectTab(0, true);
            }
        } else {
            if (referType.equals("manual_push_anchor_headlines")) {
                selectTab(2, true);
            } else if (referType.equals("manual_person_center")) {
                selectTab(3, true);
            } else {
                selectTab(2, true);
            }
        }
    }

    private void initFragments(@Nullable Bundle savedInstanceState) {
        // With no saved state, new fragments are created. After recreation the fragment manager
        // already holds the old ones, so they are found by the tags showFragment added them with.
        // A lookup returns null for a tab that was never shown, and switchTab then creates that
        // fragment.
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();
            categoryFragment = new CategoryFragment();
            mineFragment = new MineFragment();
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.TAG_NAME);
            categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentByTag(CategoryFragment.TAG_NAME);
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.PAGE_NAME);
        }

        // Home and category report back through onProgress, which selects the requested tab.
        if (mainFragment != null) {
            mainFragment.setListener(this);
        }

        if (categoryFragment != null) {
            categoryFragment.setListener(this);
        }
    }

    private void switchTab(int tabId) {
        // currentTab is updated even for tab 2, which opens an activity and leaves the fragments
        // as they are.
        currentTab = tabId;

        switch (tabId) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    mainFragment.setListener(this);
                }
                // Hiding every fragment first leaves only the chosen one visible in R.id.content.
                hideAllFragments();
                showFragment(mainFragment, MainFragment.TAG_NAME);
                break;
            case 1:
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                }
                hideAllFragments();
                showFragment(categoryFragment, CategoryFragment.TAG_NAME);
                break;
            case 2:
                // Tab 2 has no fragment here. It starts PlayListActivity with a scene transition
                // animation.
                Intent playListIntent = new Intent(this, PlayListActivity.class);
                ActivityCompat.startActivity(this, playListIntent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                hideAllFragments();
                showFragment(mineFragment, MineFragment.PAGE_NAME);
                break;
        }
    }

    private void hideAllFragments() {
        // Each hide is its own transaction committed while allowing state loss, so it still runs
        // after state has been saved instead of throwing.
        HomeAcitivity instance = activityRef.get();
        if (instance != null && !instance.isFinishing()) {
            if (mainFragment != null) {
                instance.getSupportFragmentManager().beginTransaction().hide(mainFragment).commitAllowingStateLoss();
            }
            if (categoryFragment != null) {
                instance.getSupportFragmentManager().beginTransaction().hide(categoryFragment).commitAllowingStateLoss();
            }
            if (mineFragment != null) {
                instance.getSupportFragmentManager().beginTransaction().hide(mineFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Adds the fragment under tag only the first time, and that tag is what initFragments uses to
     * find it after recreation. The show transaction runs in every case.
     */
    private synchronized void showFragment(Fragment fragment, String tag) {
        HomeAcitivity instance = activityRef.get();
        if (instance == null || instance.isFinishing() || fragment == null) {
            return;
        }

        if (!fragment.isAdded()) {
            instance.getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, tag).commitAllowingStateLoss();
        }
        instance.getSupportFragmentManager().beginTransaction()
                .show(fragment).commitAllowingStateLoss();
    }

    /**
     * Code-driven changes pass initNav true so the bar moves to tabId. Taps pass false because the
     * bar already shows the choice.
     */
    private void selectTab(int tabId, boolean initNav) {
        switchTab(tabId);
        if (initNav && navigationBar != null) {
            navigationBar.setDefault(tabId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("currentTab", currentTab);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onProgress(int tabId) {
        // Fragments call this to jump to another tab, and the navigation bar moves with it.
        selectTab(tabId, true);
    }

    // 两秒内连按两次返回键才退出，停顿后计数归零
    private void initExitConfirm() {
        // Raw presses (1) are merged with a 0 that debounce emits 2000 ms after the last press.
        // scan, which has no seed, passes the first press through as 1, adds one per later press
        // and resets on 0. Example: a press at 0 s gives 1 and the toast, and a press at 1.5 s
        // gives 2 and finish. Without that second press, the 0 at 2 s resets the count, and filter
        // drops it.
        backPressSubject.mergeWith(backPressSubject.debounce(2000, TimeUnit.MILLISECONDS).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer ignore) throws Exception {
                return 0;
            }
        })).scan(new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer lastCount, Integer newData) throws Exception {
                if (newData == 0) {
                    return 0;
                }
                return lastCount + 1;
            }
        }).filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer count) throws Exception {
                return count > 0;
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                // Counts above 2 only come from presses after finish was called, and they do
                // nothing.
                if (count == 1) {
                    Toast.makeText(App.getApp(), "再按一次退出狗仔直播", Toast.LENGTH_SHORT).show();
                } else if (count == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never closes the screen by itself; the count in
        // initExitConfirm decides.
        backPressSubject.onNext(1);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Login status is reported only when getUserInfo2 returns a user.
        com.fenrivio.zai.live.feature.login.UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
        if (userInfo != null) {
            Stat.getInstance().userLoginStatus(userInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareManager.getInstance().releaseWeiboContext();
        if (updateManager != null) {
            updateManager.release();
        }
        // Ends the whole process after the share context and update view are released, so nothing
        // in the app keeps running once this screen is destroyed.
        System.exit(0);
    }
}
