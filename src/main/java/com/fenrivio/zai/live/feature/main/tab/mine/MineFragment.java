/*
 * Builds the profile tab. It has a header with either a login prompt or the signed-in user's name
 * and avatar, a column of entry rows that open other screens, an ad-game grid and a promoted-app
 * card. onCreateView inflates and binds the layout, wires click handling and a broadcast receiver
 * for account changes, and then asks the presenter to load both kinds of ad. The public show/hide
 * methods display or remove those sections. The receiver is registered on the host activity on
 * each view creation and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.AttentionActivity;
import com.fenrivio.zai.live.feature.favorites.FavoriteActivity;
import com.fenrivio.zai.live.feature.game.GameCenterActivity;
import com.fenrivio.zai.live.feature.history.WatchHistoryActivity;
import com.fenrivio.zai.live.feature.interest.InterestTagActivity;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playfav.PlayFavActivity;
import com.fenrivio.zai.live.feature.setting.SettingActivity;
import com.fenrivio.zai.live.feature.sourceremind.SourceRemindActivity;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.PromoteAD;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.SettingItemView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * The fragment is its own click listener for the header and every entry row, and onClick
 * dispatches on the clicked view's id.
 */
public class MineFragment extends BaseFragmentView implements View.OnClickListener {
    public static final String PAGE_NAME = "MineFragment";
    Unbinder unbinder;
    View rootView;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.my_follow)
    SettingItemView myFollow;
    @BindView(R.id.recorde)
    SettingItemView recorde;
    @BindView(R.id.my_fav)
    SettingItemView myFav;
    @BindView(R.id.play_fav)
    SettingItemView playFav;
    @BindView(R.id.movie_remind)
    SettingItemView remind;
    @BindView(R.id.interest_tag)
    SettingItemView interestTag;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_enter_more_game_list)
    TextView tvEnterMoreGameList;
    @BindView(R.id.rl_game)
    RelativeLayout rlGame;
    @BindView(R.id.vs_ad)
    ViewStub vsAd;

    /**
     * A new receiver is created and registered each time the view is built, and it is unregistered
     * when that view is destroyed.
     */
    LoginStateReceiver loginReceiver;

    @Override
    protected Presenter createPresenter() {
        // Presenter work is bound to this fragment's DESTROY_VIEW event.
        return new MinePresenter(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page view is recorded on each view creation, so returning to the tab after its view
        // was destroyed counts again.
        Stat.getInstance().pageShow(PAGE_NAME);
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Binding must come before initViews, because initViews sets listeners on the bound fields
        // and reads them in refreshUserInfo.
        initViews();
        ((MinePresenter) presenter).loadAds();
        ((MinePresenter) presenter).loadPromoteAd();
        return rootView;
    }

    private void initViews() {
        tvLogin.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        recorde.setOnClickListener(this);
        myFav.setOnClickListener(this);
        myFollow.setOnClickListener(this);
        tvEnterMoreGameList.setOnClickListener(this);
        playFav.setOnClickListener(this);
        remind.setOnClickListener(this);
        interestTag.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        // The six actions cover the four login methods, logout and profile edits. refreshUserInfo
        // then sets the header from the current stored user, because broadcasts sent before
        // registration are not received.
        loginReceiver  = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_weixin");
        filter.addAction("action_login_qq");
        filter.addAction("action_login_phone");
        filter.addAction("action_login_weibo");
        filter.addAction("action_logout");
        filter.addAction("action_user_info_change");
        getActivity().registerReceiver(loginReceiver, filter);
        refreshUserInfo();
    }

    /**
     * With no signed-in user the header shows the login prompt and a clickable default avatar.
     * Otherwise the avatar is not clickable, and the name and image come from the stored profile.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
        if (userInfo == null) {
            tvUserName.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            ivHeader.setClickable(true);
            GlideUtils.with(getActivity()).load(R.drawable.ic_header).transform(new CircleCrop()).into(ivHeader);
        } else {
            tvUserName.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            ivHeader.setClickable(false);
            // For login type 4, an empty nickname falls back to the masked phone number; other
            // login types show the nickname as it is.
            if (userInfo.getLogin_type() == 4) {
                String nickname = userInfo.getNickname();
                if(TextUtils.isEmpty(nickname)){
                    String userId = userInfo.getPhone_number();
                    // Masks the middle four digits of each 11-digit run: 12345678901 becomes
                    // 123****8901. Text that has no 11 consecutive digits stays unchanged.
                    userId = userId.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                    tvUserName.setText(userId);
                }else{
                    tvUserName.setText(nickname);
                }
            } else {
                tvUserName.setText(userInfo.getNickname());
            }
            String url = userInfo.getHeadimgurl();
            // An empty avatar URL leaves the image the view already holds.
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.with(getActivity()).load(url).transform(new CircleCrop()).into(ivHeader);
            }
        }
    }

    /**
     * Each call builds a fresh adapter over the given list and shows the game section. A tap
     * passes the tapped ad to the shared ad-click handler with 2 as its last argument.
     */
    public void showAdGames(List<AD> ads) {
        final AdGameAdapter adapter = new AdGameAdapter(getActivity());
        adapter.setData(ads);
        gridView.setAdapter(adapter);
        rlGame.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AD ad = (AD) adapter.getItem(position);
                JumpUtil.handleAdClick(ad, getActivity(), 2);
            }
        });
    }

    public void showPromoteAd(final PromoteAD ad) {
        if (vsAd != null) {
            // Inflating the stub adds the promoted-app card to the layout, so parseData can find
            // the card's views through rootView.
            vsAd.inflate();
        }
        parseData(ad);

    }

    public void hideAdGames() {
        rlGame.setVisibility(View.GONE);
    }

    public void hidePromoteAd() {
        // After inflation, ViewStub passes the visibility on to the inflated card; before
        // inflation, GONE keeps the stub from showing anything.
        vsAd.setVisibility(View.GONE);
    }

    /**
     * The card's views are looked up by hand rather than bound, because they exist only after the
     * stub is inflated.
     */
    private void parseData(final PromoteAD ad) {
        ImageView platformImg = (ImageView) rootView.findViewById(R.id.platform_icon);
        TextView displayName = (TextView) rootView.findViewById(R.id.displayname);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        ImageButton imgBtn = (ImageButton) rootView.findViewById(R.id.iv_btn);
        GlideUtils.with(getActivity()).load(ad.getImgUrl()).into(platformImg);
        displayName.setText(ad.getTitle());
        description.setText(ad.getDescrption());
        // The install state is read once when the card is filled. Both the button icon and the
        // click action use this snapshot, so they stay as they are after a later install or
        // removal until the card is filled again.
        final boolean installed = com.blankj.utilcode.util.AppUtils.isAppInstalled(ad.getApkPkg());
        if (installed) {
            imgBtn.setImageResource(R.drawable.ic_gamebox_open);
        } else {
            imgBtn.setImageResource(R.drawable.ic_gamebox_download);
        }
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installed) {
                    com.blankj.utilcode.util.AppUtils.launchApp(ad.getApkPkg());
                } else {
                    ((MinePresenter) presenter).downloadPromote(getActivity(), ad);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The follows and favourite-playlist rows open the login screen instead when no user is
        // signed in. The remaining rows open their screens directly, and most of them record a
        // stat event first.
        switch (v.getId()) {
            // The header image and the login text share one case, and both open the login screen.
            case R.id.iv_header:
            case R.id.tv_login:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.recorde:
                Stat.getInstance().clickViewHistory();
                Intent recordeIntent = new Intent(getActivity(), WatchHistoryActivity.class);
                startActivity(recordeIntent);
                break;
            case R.id.my_follow:
                Stat.getInstance().clickMyFollows();
                Intent followIntent;
                UserInfo info = LoginManager.getInstance().getUserInfo2();
                if (info == null) {
                    followIntent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    followIntent = new Intent(getActivity(), AttentionActivity.class);
                }
                startActivity(followIntent);
                break;
            case R.id.my_fav:
                Stat.getInstance().clickMyCollection();
                Intent favIntent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(favIntent);
                break;
            case R.id.tv_enter_more_game_list:
                // For this row the screen is started before the click is recorded.
                Intent intent = new Intent(getActivity(), GameCenterActivity.class);
                startActivity(intent);
                Stat.getInstance().mineEnterMoreGameClick();
                break;
            case R.id.play_fav:
                Stat.getInstance().setting_bodancollect();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
                Intent favPlayIntent;
                if (userInfo == null) {
                    favPlayIntent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    favPlayIntent = new Intent(getActivity(), PlayFavActivity.class);
                }
                startActivity(favPlayIntent);
                break;
            case R.id.movie_remind:
                Stat.getInstance().setting_videosourceremind();
                Intent remindIntent = new Intent(getActivity(), SourceRemindActivity.class);
                startActivity(remindIntent);
                break;
            case R.id.interest_tag:
                Stat.getInstance().setting_interest_label();
                // When NetworkUtils.isConnected() returns false, a toast is shown and nothing starts.
                Boolean isConnected = NetworkUtils.isConnected();
                if (isConnected) {
                    Intent tagIntent = new Intent(getActivity(), InterestTagActivity.class);
                    tagIntent.putExtra("from", "mine");
                    startActivity(tagIntent);
                } else {
                    Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_setting:
                // One tap records two separate stat events: a generic tab-item click and the
                // settings click.
                Stat.getInstance().mineTabItemClick("iv_setting");
                Stat.getInstance().clickMoreSettings();
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration made in initViews for this view. Without it, a
        // later broadcast would update view fields that unbind has just cleared.
        unbinder.unbind();
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


    /**
     * Updates the header in place for each account action instead of calling refreshUserInfo. As
     * an inner class it reads the fragment's view fields directly. A null intent is ignored.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            UserInfo info;
            String action = intent.getAction();
            // Social logins show the nickname and avatar and make the header not clickable. The
            // soft keyboard is then hidden through the header's window token.
            if (action.equals("action_login_weixin") || action.equals("action_login_qq")
                    || action.equals("action_login_weibo")) {
                info = LoginManager.getInstance().getUserInfo2();
                if (info != null) {
                    tvUserName.setVisibility(View.VISIBLE);
                    tvLogin.setVisibility(View.GONE);
                    tvUserName.setText(info.getNickname());
                    ivHeader.setClickable(false);
                    String url = info.getHeadimgurl();
                    if (!TextUtils.isEmpty(url)) {
                        GlideUtils.with(getActivity()).load(url).transform(new CircleCrop()).into(ivHeader);
                    }
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(ivHeader.getWindowToken(), 0);
                }
            } else if (action.equals("action_login_phone")) {
                tvUserName.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                info = LoginManager.getInstance().getUserInfo2();
                if (info != null) {
                    String userId = info.getPhone_number();
                    userId = userId.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                    tvUserName.setText(userId);
                }
            } else if (action.equals("action_logout")) {
                // Logout shows the login prompt again and loads the default avatar without reading
                // the stored user.
                tvUserName.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
                GlideUtils.with(getActivity()).load(R.drawable.ic_header).transform(new CircleCrop()).into(ivHeader);
            } else if (action.equals("action_user_info_change")) {
                UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
                if (userInfo != null) {
                    tvUserName.setText(userInfo.getNickname());
                    String url = userInfo.getHeadimgurl();
                    if (!TextUtils.isEmpty(url)) {
                        GlideUtils.with(getActivity()).load(url).transform(new CircleCrop()).into(ivHeader);
                    }
                }
            }
        }
    }
}
