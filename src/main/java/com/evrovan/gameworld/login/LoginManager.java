/*
 * Sign-in API kept under this package's names: every method passes straight through to the
 * LoginManager of com.fenrivio.zai.live.feature.login, which holds the signed-in user. The only
 * conversion is getUserInfo, which copies that user into this package's UserInfo.
 */
package com.evrovan.gameworld.login;

import android.content.Context;

import com.fenrivio.zai.live.feature.login.QQLoginResult;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The older generation's sign-in API. It hands every call on to the current generation's
 * {@link com.fenrivio.zai.live.feature.login.LoginManager}, which keeps the signed-in user, so
 * one sign-in serves both generations.
 */
public class LoginManager {

    /**
     * Created with the class, so getInstance never returns null and needs no lock.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private LoginManager() {
    }

    /**
     * Looked up on every call rather than kept in a field, so this class holds no state of its
     * own.
     */
    private static com.fenrivio.zai.live.feature.login.LoginManager current() {
        return com.fenrivio.zai.live.feature.login.LoginManager.getInstance();
    }

    /**
     * Loads the stored user; call before anything else.
     */
    public void init(Context context) {
        current().init(context);
    }

    /**
     * Renews the WeChat or QQ token of the stored user and fetches the profile again.
     */
    public void start() {
        current().refreshTokens();
    }

    public void logout() {
        current().logout();
    }

    /**
     * A copy of the signed-in user, or null when nobody is signed in.
     */
    public UserInfo getUserInfo() {
        com.fenrivio.zai.live.feature.login.UserInfo info = current().getUserInfo2();
        if (info == null) {
            return null;
        }
        // Builds the copy by parsing the current user's toString() as JSON with Gson, so it
        // carries only what that string holds; each call makes a new object, and changes to it do
        // not reach the stored user.
        return new Gson().fromJson(info.toString(), UserInfo.class);
    }

    /**
     * The signed-in user as handed to other screens, or null when nobody is signed in.
     */
    public UserInfo getUser() {
        // Same as getUserInfo, so every call also returns a fresh copy.
        return getUserInfo();
    }

    public void onQQLoginSuccess(QQLoginResult result) {
        current().saveQQToken(result);
    }

    public void onWeiboLoginSuccess(Oauth2AccessToken token) {
        current().saveWeiboToken(token);
    }

    /**
     * A phone sign-in: the number and the server's token.
     */
    public void saveLogin(String phone, String token) {
        current().savePhoneLogin(phone, token);
    }

    /**
     * Stores the nickname and avatar; empty values keep the stored ones.
     */
    public void saveUserInfo(String nickname, String avatarUrl) {
        current().updateProfile(nickname, avatarUrl);
    }

    /**
     * Same as {@link #saveUserInfo(String, String)}, with the profile the server returned.
     */
    public void updateUserInfo(String nickname, String avatarUrl) {
        // Calls the same updateProfile as saveUserInfo; the two differ only in name.
        current().updateProfile(nickname, avatarUrl);
    }
}
