/*
 * Builds the profile tab: a header with the signed-in user's name and avatar or a login prompt,
 * setting rows that each open another screen, up to three game ads and one optional promoted app.
 * onCreateView wires the views, fills the header and registers LoginStateReceiver, which rewrites
 * the header when login broadcasts arrive until onDestroyView unregisters it. Each onResume calls
 * refreshCounts, which counts favorites and finished downloads on a background thread and posts
 * the texts to the main-thread handler. It also redraws the game section from AdManager's current
 * list. Clicks on the header and rows all go through the one onClick switch.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.ad.AdManager;
import com.evrovan.gameworld.ad.PromoteAdManager;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.download_new.DownloadManager;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.login.UserInfo;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.PromoteAD;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.AboutActivity;
import com.evrovan.gameworld.ui.activity.AnchorFightActivity;
import com.evrovan.gameworld.ui.activity.AnchorTimeActivity;
import com.evrovan.gameworld.ui.activity.CollectActivity;
import com.evrovan.gameworld.ui.activity.DownloadActivity2;
import com.evrovan.gameworld.ui.activity.HistoryActivity;
import com.evrovan.gameworld.ui.activity.LoginActivity2;
import com.evrovan.gameworld.ui.activity.MyConcernAndRankingActivity;
import com.evrovan.gameworld.ui.activity.PersonalInfoActivity;
import com.evrovan.gameworld.ui.activity.PlatformListActivity;
import com.evrovan.gameworld.ui.activity.RealGameListActivity;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.fenrivio.zai.live.view.SettingItemView;
import com.evrovan.gameworld.utils.ADClickHandler;

import java.util.List;

/**
 * Acts as the click listener for the header views and every setting row; the game ad images, the
 * more-games text and the promoted-app button get their own anonymous listeners instead.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Also used as the page name passed to Stat.pageShow.
     */
    public static final String TAG = MineFragment.class.getSimpleName();
    private SettingItemView offlineVideoItem;
    private SettingItemView favItem;
    private SettingItemView historyItem;
    private SettingItemView anchorTimeItem;
    private SettingItemView anchorFightItem;
    private SettingItemView platformAllItem;
    /**
     * Shown when refreshCounts starts and hidden only when the download-count message (what 11)
     * arrives; the favorites message leaves it visible.
     */
    private LoadingViewWithText loadingView;
    TextView loginText;
    TextView userNameText;
    SimpleDraweeView avatarView;
    /**
     * Created and registered with the host activity in onCreateView and unregistered in
     * onDestroyView, so one registration spans one view's life.
     */
    LoginStateReceiver receiver;
    ImageView settingIcon;
    /**
     * Kept so onResume can pass it to refreshGameSection, which looks every ad view up under it.
     */
    View rootView;
    private SettingItemView commentatorRankingItem;
    private SettingItemView myFollowItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, so rebuilding the view or resuming does not log another
        // page show.
        Stat.getInstance().pageShow(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.mine_fragment, container, false);
            commentatorRankingItem = (SettingItemView) rootView.findViewById(R.id.commentator_ranking);
            myFollowItem = (SettingItemView) rootView.findViewById(R.id.my_follow);
            offlineVideoItem = (SettingItemView) rootView.findViewById(R.id.offline_video);
            favItem = (SettingItemView) rootView.findViewById(R.id.my_fav);
            historyItem = (SettingItemView) rootView.findViewById(R.id.recorde);
            anchorTimeItem = (SettingItemView) rootView.findViewById(R.id.anchor_time);
            anchorFightItem = (SettingItemView) rootView.findViewById(R.id.anchor_fight);
            loadingView = (LoadingViewWithText) rootView.findViewById(R.id.loadingViewWithText);

            // Hidden from the start; its listener and its onClick case stay wired, but only fire
            // if the row is shown again.
            anchorFightItem.setVisibility(View.GONE);
            anchorFightItem.setOnClickListener(this);
            platformAllItem = (SettingItemView) rootView.findViewById(R.id.platfrom_all);
            settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
            loginText = (TextView) rootView.findViewById(R.id.tv_login);
            loginText.setOnClickListener(this);
            userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
            avatarView = (SimpleDraweeView) rootView.findViewById(R.id.simpleView);
            avatarView.setOnClickListener(this);

            anchorTimeItem.setOnClickListener(this);
            commentatorRankingItem.setOnClickListener(this);
            myFollowItem.setOnClickListener(this);
            offlineVideoItem.setOnClickListener(this);
            favItem.setOnClickListener(this);
            historyItem.setOnClickListener(this);
            settingIcon.setOnClickListener(this);
            platformAllItem.setOnClickListener(this);
            // These six action strings must match the ones the login flow broadcasts;
            // LoginStateReceiver branches on exactly these. The receiver is unregistered in onDestroyView().
            receiver = new LoginStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_login_weixin");
            filter.addAction("action_login_qq");
            filter.addAction("action_login_phone");
            filter.addAction("action_login_weibo");
            filter.addAction("action_logout");
            filter.addAction("action_user_info_change");
            // Registered on the activity rather than the fragment, so the unregister in
            // onDestroyView must also go through getActivity().
            getActivity().registerReceiver(receiver, filter);

            // Fills the header from the login state at creation time; later changes arrive through
            // the receiver.
            refreshUserInfo();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and ads are reloaded on every resume, so changes made in the screens opened from
        // this tab show up when the user returns.
        refreshCounts();
        refreshGameSection(rootView);
    }

    /**
     * Shows the game block only when AdManager has at least one game ad, and binds up to three of
     * them in list order; ads past the third are ignored. For example, two ads bind slots 1 and 2
     * and leave slot 3's stub uninflated, while zero ads hide rl_game.
     */
    private void refreshGameSection(View v) {
        List<AD> ads = AdManager.getInstance().getGameAds();
        RelativeLayout gameLayout = (RelativeLayout)v.findViewById(R.id.rl_game);
        TextView moreText = (TextView)v.findViewById(R.id.tv_enter_more_game_list);
        // Set again on each resume; the new listener replaces the old one, so a click never fires
        // twice.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RealGameListActivity.class);
                startActivity(intent);
                Stat.getInstance().mineEnterMoreGameClick();
            }
        });
        int size = ads.size();
        if(size>0) {
            gameLayout.setVisibility(View.VISIBLE);
            if (size >= 3) {
                bindFirstGame(v, ads);
                bindSecondGame(v, ads);
                bindThirdGame(v, ads);
            } else if (size == 2) {
                bindFirstGame(v, ads);
                bindSecondGame(v, ads);
            } else if (size == 1) {
                bindFirstGame(v, ads);
            }
        } else {
            gameLayout.setVisibility(View.GONE);
        }

        // Runs whatever the game ad count is, even when the game block is hidden.
        bindPromoteAd(v);
    }

    /**
     * Binds the promoted ad fetched with key "4" only when it exists and its switch value equals
     * "1"; otherwise nothing is touched, so views inflated on an earlier resume keep their old
     * content.
     */
    private void bindPromoteAd(View v) {
        final PromoteAD ad = PromoteAdManager.getInstance().getPromoteAD("4");
        if(ad!=null && "1".equals(ad.getSwitchX())) {
            ViewStub stub = (ViewStub) v.findViewById(R.id.vs_ad);
            // A ViewStub removes itself from the tree when inflated, so on later resumes
            // findViewById returns null and the views inflated the first time are reused.
            if (stub != null) {
                stub.inflate();
            }
            SimpleDraweeView platformIcon = (SimpleDraweeView) v.findViewById(R.id.platform_icon);
            TextView displayName = (TextView) v.findViewById(R.id.displayname);
            TextView descrption = (TextView) v.findViewById(R.id.description);
            ImageButton actionBtn = (ImageButton) v.findViewById(R.id.iv_btn);

            platformIcon.setImageURI(ad.getImgUrl());
            displayName.setText(ad.getTitle());
            descrption.setText(ad.getDescrption());

            // The button icon reflects install state at bind time and is recomputed on each
            // resume, so it changes to the open icon after the app is installed and the user comes
            // back.
            if (ApkToolkit.isInstalled(getActivity(), ad.getApkPkg())) {
                actionBtn.setImageResource(R.drawable.ic_gamebox_open);
            } else {
                actionBtn.setImageResource(R.drawable.ic_gamebox_download);
            }

            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ad != null) {
                        // Each getter reads the captured ad when ApkToolkit asks for it, so the
                        // ApkInfo always mirrors the ad bound here.
                        ApkToolkit.checkAndDownload(getActivity(), new ApkInfo() {
                            @Override
                            public String pkgName() {
                                return ad.getApkPkg();
                            }

                            @Override
                            public String version() {
                                return ad.getApkVersion();
                            }

                            @Override
                            public String downloadUrl() {
                                return ad.getUrl();
                            }

                            @Override
                            public String name() {
                                return ad.getTitle();
                            }

                            @Override
                            public String desp() {
                                return ad.getDescrption();
                            }
                        }, false);
                    }
                }
            });
        }
    }

    /**
     * Fills slot 1 from ads.get(0): inflates its stub the first time, loads the image only for a
     * non-empty URL, sets the title and routes clicks to ADClickHandler with the value 2 that all
     * three slots share. The caller only calls it when the list has at least one ad.
     */
    private void bindFirstGame(View v, List<AD> ads) {
        ViewStub viewStub8 = (ViewStub)v.findViewById(R.id.viewstub1);
        if(viewStub8!=null) {
            viewStub8.inflate();
        }
        final AD ad8 = ads.get(0);
        SimpleDraweeView draweeView8 = (SimpleDraweeView)v.findViewById(R.id.simpleView1);
        // With an empty URL setImageURI is skipped, so the image bound on an earlier resume stays.
        if(!TextUtils.isEmpty(ad8.getImageUrl())) {
            String imageUrl = ad8.getImageUrl();
            draweeView8.setImageURI(Uri.parse(imageUrl));
        }
        draweeView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADClickHandler.handleClick(ad8, getActivity(), 2);
            }
        });
        TextView ad8Title = (TextView)v.findViewById(R.id.tv_gamename1);
        ad8Title.setText(ad8.getTitle());
    }

    /**
     * Same steps as bindFirstGame for slot 2 and ads.get(1); called only when at least two ads
     * exist.
     */
    private void bindSecondGame(View v, List<AD> ads) {
        ViewStub viewStub7 = (ViewStub)v.findViewById(R.id.viewstub2);
        if(viewStub7!=null) {
            viewStub7.inflate();
        }
        final AD ad7 = ads.get(1);
        SimpleDraweeView draweeView9 = (SimpleDraweeView)v.findViewById(R.id.simpleView2);
        if(!TextUtils.isEmpty(ad7.getImageUrl())) {
            String imageUrl = ad7.getImageUrl();
            draweeView9.setImageURI(Uri.parse(imageUrl));
        }
        draweeView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADClickHandler.handleClick(ad7, getActivity(), 2);
            }
        });
        TextView ad7Title = (TextView)v.findViewById(R.id.tv_gamename2);
        ad7Title.setText(ad7.getTitle());
    }

    /**
     * Same steps as bindFirstGame for slot 3 and ads.get(2); called only when at least three ads
     * exist.
     */
    private void bindThirdGame(View v, List<AD> ads) {
        ViewStub viewStub5 = (ViewStub)v.findViewById(R.id.viewstub3);
        if(viewStub5!=null) {
            viewStub5.inflate();
        }
        final AD ad5 = ads.get(2);
        SimpleDraweeView draweeView11 = (SimpleDraweeView)v.findViewById(R.id.simpleView3);
        if(!TextUtils.isEmpty(ad5.getImageUrl())) {
            String imageUrl = ad5.getImageUrl();
            draweeView11.setImageURI(Uri.parse(imageUrl));
        }
        draweeView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADClickHandler.handleClick(ad5, getActivity(), 2);
            }
        });
        TextView ad5Title = (TextView)v.findViewById(R.id.tv_gamename3);
        ad5Title.setText(ad5.getTitle());
    }

    /**
     * Sets one of two header states: with a user, the name text is shown and the login text
     * hidden; without one, the reverse, plus the bundled default avatar.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userNameText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            // For login type 4 an empty nickname falls back to the masked phone number; every
            // other type shows the nickname as it is, even when empty.
            if(userInfo.getLogin_type() == 4) {
                String nickName = userInfo.getNickname();
                if(TextUtils.isEmpty(nickName)) {
                    String phone = userInfo.getPhone_number();
                    // Masks the middle four digits of each 11-digit run, e.g. 13812345678 becomes
                    // 138****5678; a number with no such run is shown unchanged.
                    phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    userNameText.setText(phone);
                } else {
                    userNameText.setText(nickName);
                }
            } else {
                userNameText.setText(userInfo.getNickname());
            }
            String imageUrl = userInfo.getHeadimgurl();
            // An empty head image URL leaves whatever avatar was shown before.
            if (!TextUtils.isEmpty(imageUrl)) {
                    Uri uri = Uri.parse(imageUrl);
                    avatarView.setImageURI(uri);
            }
        } else {
            userNameText.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            // default avatar drawable resource
            String realPortraitPath = "res://" + getActivity().getPackageName() + "/2130837696";
            Uri uri = Uri.parse(realPortraitPath);
            avatarView.setImageURI(uri);
        }
    }

    /**
     * Dispatches on view id; most cases log the item key to Stat, some also log a dedicated event,
     * and each then opens a screen.
     */
    @Override
    public void onClick(View v) {
        // Every click is dropped while isVisible() is false.
        if(!isVisible()) return;
        switch (v.getId()) {
            case R.id.my_follow:
                Stat.getInstance().mineTabItemClick("my_follow");
                Stat.getInstance().clickMyFollows();
                Intent myFollowIntent = new Intent();
                myFollowIntent.setClass(getActivity(), MyConcernAndRankingActivity.class);
                startActivity(myFollowIntent);
                break;
            case R.id.recorde:
                Stat.getInstance().mineTabItemClick("recorde");
                Stat.getInstance().clickViewHistory();
                Intent recordeIntent = new Intent();
                recordeIntent.setClass(getActivity(), HistoryActivity.class);
                startActivity(recordeIntent);
                break;
            case R.id.anchor_fight:
                Stat.getInstance().mineTabItemClick("anchor_fight");
                startActivity(new Intent(getActivity(), AnchorFightActivity.class));
                break;
            case R.id.offline_video:
                Stat.getInstance().mineTabItemClick("offline_video");
                Stat.getInstance().clickOfflineVideo();
                Intent gotoDownloadIntent = new Intent();
                gotoDownloadIntent.setClass(getActivity(), DownloadActivity2.class);
                startActivity(gotoDownloadIntent);
                break;
            case R.id.anchor_time:
                Stat.getInstance().mineTabItemClick("anchor_time");
                startActivity(new Intent(getActivity(), AnchorTimeActivity.class));
                break;
            case R.id.commentator_ranking:
                Stat.getInstance().mineTabItemClick("commentator_ranking");
                Intent commentatorRankingIntent =  new Intent();
                commentatorRankingIntent.setClass(getActivity(), MyConcernAndRankingActivity.class);
                // Opens the same screen as my_follow, differing only by the extra
                // intent_key_default_tab set to 1.
                commentatorRankingIntent.putExtra("intent_key_default_tab", 1);
                startActivity(commentatorRankingIntent);
                break;
            case R.id.my_fav:
                Stat.getInstance().mineTabItemClick("my_fav");
                Stat.getInstance().clickMyCollection();
                Intent myFavIntent = new Intent();
                myFavIntent.setClass(getActivity(), CollectActivity.class);
                // Started through the activity, not the fragment, so the result for request code
                // 10000 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(myFavIntent, 10000);
                break;
            case R.id.platfrom_all:
                Stat.getInstance().mineTabItemClick("platfrom_all");
                Intent intent = new Intent(getActivity(), PlatformListActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_setting:
                Stat.getInstance().mineTabItemClick("iv_setting");
                Stat.getInstance().clickMoreSettings();
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login:
                //打开登录界面
                Stat.getInstance().mineTabItemClick("tv_login");
                Intent mIntentLogin = new Intent(getActivity(), LoginActivity2.class);
                getActivity().startActivity(mIntentLogin);
                break;
            case R.id.simpleView:
                // With no user the avatar opens login and logs the same tv_login key as the login
                // text; with a user it opens the profile screen and logs nothing.
                if (LoginManager.getInstance().getUserInfo() == null) {
                    Stat.getInstance().mineTabItemClick("tv_login");
                    Intent loginIntent = new Intent(getActivity(), LoginActivity2.class);
                    getActivity().startActivity(loginIntent);
                } else {
                    //进入个人信息界面
                    Intent changeIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                    getActivity().startActivity(changeIntent);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first display this runs before onResume, so refreshCounts runs twice; both runs post
        // the same two kinds of messages and the later ones set the final texts.
        refreshCounts();

    }


    /**
     * Created on the thread that builds the fragment, normally the main thread, so the texts
     * computed in the background are applied to the views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    String favStr = (String)msg.obj;
                    favItem.setDescriptionText(favStr);
                    break;
                case 11:
                    String downloadStr = (String)msg.obj;
                    offlineVideoItem.setDescriptionText(downloadStr);
                    loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shows the spinner, then on BackgroundExecutor reads the favorite count from CollectDao and
     * the finished-download count from DownloadManager, and posts each as a ready text to handler.
     */
    public void refreshCounts() {
        if(loadingView!=null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A new DAO on every run, closed again inside the lock below.
                CollectDao collectDao = new CollectDao(Application.getInstance(), GameInfo.class);
                long count;
                // The loads of onViewCreated and onResume run at once, and each closes the shared
                // database when done: unserialized, the other one found it closed and counted 0.
                synchronized (MineFragment.class) {
                    count = collectDao.getCount();
                    collectDao.closeResources();
                }
                // A count of 0 or below picks the empty-state text; otherwise the number is put in
                // the text, e.g. 5 favorites give a text containing 5.
                String desp = count <= 0 ? "暂无" : "已收藏" + count + "个视频";
                Message message = Message.obtain();
                message.what = 10;
                message.obj = desp;
                // Both messages come from this one thread, so the handler gets them in order and
                // the spinner hides only after the favorites text is queued.
                handler.sendMessage(message);

                int downloadvideoCount = DownloadManager.getInstance().getDownloadedCount();
                String desp2 = downloadvideoCount <= 0 ? "暂无已下载完成的视频" : (downloadvideoCount + "个视频已下载");
                Message message2 = Message.obtain();
                message2.what = 11;
                message2.obj = desp2;
                handler.sendMessage(message2);
            }
        });
    }

    /**
     * Updates the header in place for each action instead of calling refreshUserInfo: social
     * logins set nickname and avatar and close the keyboard, phone login shows the masked number,
     * logout restores the prompt and default avatar, and a user info change rewrites name and
     * avatar without changing visibility.
     */
    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("action_login_weixin") || action.equals("action_login_qq") || action.equals("action_login_weibo")) {
                    //更新用户头像
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userNameText.setVisibility(View.VISIBLE);
                        loginText.setVisibility(View.GONE);
                        userNameText.setText(userInfo.getNickname());
                        String imageUrl = userInfo.getHeadimgurl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Uri uri = Uri.parse(imageUrl);
                            avatarView.setImageURI(uri);
                        }
                    }

                    // Closes any soft keyboard on this window, found through the avatar's window
                    // token, after a social login.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(avatarView.getWindowToken(), 0);
                    }
                } else if (action.equals("action_login_phone")) {
                    // Visibility changes even when no user is found, unlike the social-login
                    // branch, and the avatar is not updated here.
                    userNameText.setVisibility(View.VISIBLE);
                    loginText.setVisibility(View.GONE);
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        String phone = userInfo.getPhone_number();
                        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        userNameText.setText(phone);
                    }

                } else if (action.equals("action_logout")) {
                    userNameText.setVisibility(View.GONE);
                    loginText.setVisibility(View.VISIBLE);
                    // Same default avatar as refreshUserInfo uses with no user.
                    String realPortraitPath = "res://" + getActivity().getPackageName() + "/2130837696";
                    Uri uri = Uri.parse(realPortraitPath);
                    avatarView.setImageURI(uri);
                } else if(action.equals("action_user_info_change")) {
                    //重新加载用户信息
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        // Sets the nickname even for a phone login, without the masked-number
                        // fallback that refreshUserInfo applies.
                        userNameText.setText(userInfo.getNickname());
                        String imageUrl = userInfo.getHeadimgurl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Uri uri = Uri.parse(imageUrl);
                            avatarView.setImageURI(uri);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers a new receiver each time the view is rebuilt, so without this the
        // old one would stay registered and keep writing to detached views.
        getActivity().unregisterReceiver(receiver);
    }
}
