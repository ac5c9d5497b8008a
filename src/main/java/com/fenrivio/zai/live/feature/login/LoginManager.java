/*
 * Keeps one signed-in user record for Weixin, QQ, Weibo and phone logins. The record is held in
 * the userInfo field and stored as a string under sp_user_info. A platform token goes into one of
 * the save methods, which merges it into the stored record, saves it and calls fetchProfileByType.
 * That fetches the platform profile, saves it, requests the server profile through
 * fetchServerProfile and broadcasts a login action, and updateProfile then applies the server nick
 * and avatar. init must run first, since it supplies the Context used for every broadcast and
 * loads the record that refreshTokens reads.
 */
package com.fenrivio.zai.live.feature.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.share.ShareManager;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行微信、QQ、微博登录的的信息的保存，登录之后用户信息更新以及登出操作
 */

public class LoginManager {
    private static final String TAG = "a";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private volatile static LoginManager instance;
    /**
     * In-memory copy of the record; null means nobody is logged in. Every write path also puts
     * userInfo.toString() under sp_user_info, and init and the save methods parse that string back
     * with Gson, so toString's output is what gets restored.
     */
    private UserInfo userInfo;
    /**
     * Set only by init; logout, updateProfile and the network callbacks call sendBroadcast on it,
     * which throws a NullPointerException if init has not run.
     */
    private Context context;

    private SPUtils spUtils = SPUtils.getInstance();

    private LoginManager() {
    }

    /**
     * Loads the saved record once; an empty or missing string leaves userInfo null, meaning logged
     * out.
     */
    public void init(Context context) {
        this.context = context;
        String info = spUtils.getString("sp_user_info", "");
        if(!TextUtils.isEmpty(info)) {
            userInfo = new Gson().fromJson(info, new TypeToken<UserInfo>(){}.getType());
        }

    }

    //检测更新微信和QQ的token
    public void refreshTokens() {
        // Each step checks login_type itself, so only the one matching the saved record acts: type
        // 1 refreshes the Weixin token, type 2 restores the QQ token, and types 3 and 4 do nothing
        // here.
        refreshWeixinToken();
        restoreQQToken();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo2() {
        return userInfo;
    }

    /**
     * Memory and storage are cleared before action_logout is broadcast, so receivers already see
     * the logged-out state; all WebView cookies are removed afterwards.
     */
    public void logout() {
        userInfo = null;
        spUtils.put("sp_user_info", "");
        Intent intent = new Intent();
        intent.setAction("action_logout");
        context.sendBroadcast(intent);
        clearCookies(context);
    }

    private void clearCookies(Context context){
        // createInstance has to come before CookieSyncManager.getInstance, which otherwise throws;
        // sync then flushes the cookie removal.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    //进行网络接口请求，用code获取token
    public void fetchWeixinToken(String wxCode) {
        // Exchanges the one-time code for tokens. A reply missing either access_token or
        // refresh_token is handled like a network error, and both paths broadcast
        // action_login_weixin_fail.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WEIXIN_APP_ID");
        params.put("secret", "YOUR_WEIXIN_APP_SECRET");
        params.put("code", wxCode);
        params.put("grant_type", "authorization_code");

        ApiClient.getApi().getWeixinAccessToken(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(wxAccessToken -> {
                    String accessToken = wxAccessToken.getAccess_token();
                    String refreshToken = wxAccessToken.getRefresh_token();
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                        saveWeixinToken(wxAccessToken);
                    } else {
                        //微信登录失败
                        Intent intent = new Intent();
                        intent.setAction("action_login_weixin_fail");
                        context.sendBroadcast(intent);
                    }
                }, throwable -> {
                    Intent intent = new Intent();
                    intent.setAction("action_login_weixin_fail");
                    context.sendBroadcast(intent);
                });
    }

    //进行token的保存和登录成功后用户信息的获取
    public void saveWeixinToken(WXAccessToken wxAccessToken) {
        // Starts from the saved record, not a fresh one, so fields this method does not set, such
        // as a nickname or avatar from an earlier login, carry over until the profile fetch
        // replaces them.
        String info = spUtils.getString("sp_user_info", "");
        if(TextUtils.isEmpty(info)) {
            userInfo = new UserInfo();
        } else {
            userInfo = new Gson().fromJson(info, new TypeToken<UserInfo>(){}.getType());
        }
        // Type 1 routes fetchProfileByType to fetchWeixinProfile and lets refreshWeixinToken act
        // on later calls to refreshTokens.
        userInfo.setLogin_type(1);
        userInfo.setAccess_token(wxAccessToken.getAccess_token());
        userInfo.setOpenid(wxAccessToken.getOpenid());
        userInfo.setExpires_in(wxAccessToken.getExpires_in());
        userInfo.setUnionid(wxAccessToken.getUnionid());
        userInfo.setRefresh_token(wxAccessToken.getRefresh_token());
        userInfo.setScope(wxAccessToken.getScope());
        // The token is saved before the profile fetch, so it stays stored even if that request
        // fails.
        spUtils.put("sp_user_info", userInfo.toString());
        fetchProfileByType();
    }

    /**
     * Same merge, save and fetch sequence as saveWeixinToken. Type 2 sends fetchProfileByType to
     * fetchQQProfile and lets restoreQQToken act on later calls.
     */
    public void saveQQToken(QQLoginResult qqLoginResult) {
        String info = spUtils.getString("sp_user_info", "");
        if(TextUtils.isEmpty(info)) {
            userInfo = new UserInfo();
        } else {
            userInfo = new Gson().fromJson(info, new TypeToken<UserInfo>(){}.getType());
        }
        userInfo.setLogin_type(2);
        userInfo.setAccess_token(qqLoginResult.getAccess_token());
        userInfo.setOpenid(qqLoginResult.getOpenid());
        userInfo.setExpires_in(qqLoginResult.getExpires_in());
        userInfo.setRet(qqLoginResult.getRet());
        userInfo.setPay_token(qqLoginResult.getPay_token());
        userInfo.setPf(qqLoginResult.getPf());
        userInfo.setPfkey(qqLoginResult.getPfkey());
        userInfo.setMsg(qqLoginResult.getMsg());
        spUtils.put("sp_user_info", userInfo.toString());
        fetchProfileByType();
    }

    /**
     * Type 3 sends fetchProfileByType to fetchWeiboProfile, which reads its token through
     * AccessTokenKeeper rather than from this record.
     */
    public void saveWeiboToken(Oauth2AccessToken token) {
        String info = spUtils.getString("sp_user_info", "");
        if(TextUtils.isEmpty(info)) {
            userInfo = new UserInfo();
        } else {
            userInfo = new Gson().fromJson(info, new TypeToken<UserInfo>(){}.getType());
        }
        userInfo.setLogin_type(3);
        userInfo.setAccess_token(token.getToken());
        userInfo.setOpenid(token.getUid());
        // String concatenation turns the numeric expiry time into text for the expires_in field.
        userInfo.setExpires_in("" + token.getExpiresTime());
        userInfo.setRefresh_token(token.getRefreshToken());
        userInfo.setPhone_number(token.getPhoneNum());
        spUtils.put("sp_user_info", userInfo.toString());
        fetchProfileByType();
    }

    /**
     * Unlike the platform saves, this builds a fresh record and drops any earlier fields. It also
     * fetches no profile, since fetchProfileByType has no case for type 4.
     */
    public void savePhoneLogin(String phoneNumber, String accessToken) {
        userInfo = new UserInfo();
        userInfo.setLogin_type(4);
        userInfo.setAccess_token(accessToken);
        userInfo.setPhone_number(phoneNumber);
        spUtils.put("sp_user_info", userInfo.toString());
    }

    //对微信登录的用户用refresh_token重新获取一次token并保存
    private void refreshWeixinToken() {
        // Runs only for a saved Weixin record; with no network it shows a toast and makes no
        // request. A good reply goes through saveWeixinToken, which also fetches the profile
        // again; a reply missing a token, or an error, changes nothing.
        if(userInfo == null) {
            return;
        }
        if(userInfo.getLogin_type() != 1) {
            return;
        }
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WEIXIN_APP_ID");
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", userInfo.getRefresh_token());
        ApiClient.getApi().refreshWeixinAccessToken(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(wxAccessToken -> {
                    String accessToken = wxAccessToken.getAccess_token();
                    String refreshToken = wxAccessToken.getRefresh_token();
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                        saveWeixinToken(wxAccessToken);
                    }
                }, throwable -> {

                });
    }

    //恢复qq登录的token，然后获取用户信息
    private void restoreQQToken() {
        if(userInfo == null) {
            return;
        }
        if(userInfo.getLogin_type() != 2) {
            return;
        }
        // The stored openid, token and expiry are written into the shared Tencent's QQToken, so
        // the profile request made next uses them; with no Tencent instance nothing happens.
        Tencent tencent = ShareManager.getInstance().tencent;
        if (tencent != null) {
            QQToken qqToken = tencent.getQQToken();
            qqToken.setOpenId(userInfo.getOpenid());
            qqToken.setAccessToken(userInfo.getAccess_token(), userInfo.getExpires_in());
            fetchProfileByType();
        }
    }

    //对用户信息中的昵称和头像进行修改
    public void updateProfile(String nick, String avatar) {
        // The call is ignored when nobody is logged in. An empty value keeps the current nickname
        // or avatar, so a server profile with only a nick changes just the nickname; the record is
        // still saved and action_user_info_change broadcast.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(nick)) {
                userInfo.setNickname(nick);
            }
            if (!TextUtils.isEmpty(avatar)) {
                userInfo.setHeadimgurl(avatar);
            }
            spUtils.put("sp_user_info", userInfo.toString());
            Intent intent = new Intent();
            intent.setAction("action_user_info_change");
            context.sendBroadcast(intent);
        }
    }

    //对用户登录之后本地用户信息的补充和除了access_token、openid、expire_in之外信息的获取
    private void fetchWeixinProfile() {
        // Fills the other profile fields using the stored access_token and openid, saves them,
        // starts the server profile fetch and broadcasts action_login_weixin; a request error
        // broadcasts action_login_weixin_fail instead.
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userInfo.getAccess_token());
        params.put("openid", userInfo.getOpenid());
        params.put("lang", "zh_CN");
        ApiClient.getApi().getWeixinUserInfo(params)
                .compose(new SchedulersTransformer<>())
                .subscribe(wxUserInfo -> {
                    userInfo.setNickname(wxUserInfo.getNickname());
                    userInfo.setCity(wxUserInfo.getCity());
                    // Only the string "1" maps to 男; any other value, null included, maps to 女.
                    if ("1".equals(wxUserInfo.getSex())) {
                        userInfo.setSex("男");
                    } else {
                        userInfo.setSex("女");
                    }
                    userInfo.setCountry(wxUserInfo.getCountry());
                    userInfo.setHeadimgurl(wxUserInfo.getHeadimgurl());
                    userInfo.setProvince(wxUserInfo.getProvince());
                    spUtils.put("sp_user_info", userInfo.toString());
                    fetchServerProfile();

                    Intent intent = new Intent();
                    intent.setAction("action_login_weixin");
                    context.sendBroadcast(intent);
                }, throwable -> {
                    Intent intent = new Intent();
                    intent.setAction("action_login_weixin_fail");
                    context.sendBroadcast(intent);
                });
    }

    private void fetchQQProfile() {
        Tencent tencent = ShareManager.getInstance().tencent;
        if (tencent != null) {
            // Requests the profile with the QQToken of the shared Tencent instance; with no
            // instance nothing is requested or broadcast.
            com.tencent.connect.UserInfo qqUserInfo = new com.tencent.connect.UserInfo(context, tencent.getQQToken());
            qqUserInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(final Object response) {
                    // ret stays 0 when the reply has no readable ret, so such a reply takes the
                    // success path.
                    int ret = 0;
                    try {
                        ret = ((JSONObject)response).getInt("ret");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For ret 100030 the saved session is dropped from memory and storage and a
                    // toast is shown; this path sends no broadcast.
                    if (ret == 100030) {
                        Toast.makeText(App.getApp(), R.string.qq_token_expires, Toast.LENGTH_SHORT).show();
                        userInfo = null;
                        spUtils.put("sp_user_info", "");
                    } else {
                        // City, province and country are blanked, so values merged in from an
                        // earlier Weixin record do not remain. A parse failure is only logged, and
                        // no broadcast is sent.
                        try {
                            QQPersonalInfo qqPersonalInfo = new Gson().fromJson(response.toString(), QQPersonalInfo.class);
                            userInfo.setNickname(qqPersonalInfo.getNickname());
                            userInfo.setSex(qqPersonalInfo.getGender());
                            userInfo.setHeadimgurl(qqPersonalInfo.getFigureurl_qq_2());
                            userInfo.setCity("");
                            userInfo.setProvince("");
                            userInfo.setCountry("");
                            spUtils.put("sp_user_info", userInfo.toString());
                            fetchServerProfile();

                            Intent intent = new Intent();
                            intent.setAction("action_login_qq");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(UiError uiError) {
                    Intent intent = new Intent();
                    intent.setAction("action_login_qq_fail");
                    context.sendBroadcast(intent);
                }

                // A cancelled request sends no broadcast.
                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void fetchWeiboProfile() {
        // The uid and token come from the Weibo SDK's own token store, not from userInfo.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
        WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        params.put("uid", accessToken.getUid());
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/2/users/show.json",
                params, "GET", new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        try {
                            // An empty reply broadcasts nothing. Any other reply ends in
                            // action_login_weibo, even if parsing fails or nobody is logged in.
                            // Only a parsed user with a non-null record is saved and followed by
                            // the server fetch.
                            if (!TextUtils.isEmpty(response)) {
                                WeiBoUser weiBoUser = WeiBoUser.parse(response);
                                if (weiBoUser != null && userInfo != null) {
                                    userInfo.setNickname(weiBoUser.screen_name);
                                    userInfo.setHeadimgurl(weiBoUser.avatar_large);
                                    userInfo.setGender(weiBoUser.gender);
                                    spUtils.put("sp_user_info", userInfo.toString());
                                    fetchServerProfile();
                                }
                                Intent intent = new Intent();
                                intent.setAction("action_login_weibo");
                                context.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction("action_login_weibo");
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException exception) {
                        // An error shows the parsed message in a long toast and still broadcasts
                        // action_login_weibo, the same action as success, so the action alone does
                        // not show the outcome.
                        ErrorInfo info = ErrorInfo.parse(exception.getMessage());
                        Toast.makeText(App.getApp(), info.toString(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setAction("action_login_weibo");
                        context.sendBroadcast(intent);
                    }
                });
    }

    //按登录类型获取第三方平台上的用户信息
    private void fetchProfileByType() {
        // Dispatches on login_type: 1, 2 and 3 each pick a platform fetch, while 4 and any other
        // value fetch nothing.
        if (userInfo != null) {
            switch (userInfo.getLogin_type()) {
                case 1:
                    fetchWeixinProfile();
                    break;
                case 2:
                    fetchQQProfile();
                    break;
                case 3:
                    fetchWeiboProfile();
                    break;
            }
        }
    }

    //登录之后获取服务器上的用户信息
    private void fetchServerProfile() {
        // The server nick and avatar go to updateProfile, which keeps local values for empty
        // fields; a null profile or an error leaves the record unchanged.
        ApiClient.getApi().getUserProfile(null)
                .compose(new SchedulersTransformer<>())
                .subscribe(userProfile -> {
                    if (userProfile != null) {
                        updateProfile(userProfile.getNick(), userProfile.getAvatar());
                    }
                }, throwable -> {

                });
    }
}
