/*
 * Static helper that writes a Weibo access token through the Weibo SDK's AccessTokenKeeper, using
 * the activity as its context.
 */
package com.evrovan.gameworld.login;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token where the Weibo SDK (and the profile fetch after sign-in) reads it.
 */
public class WeiboLoginHelper {

    public static void saveAccessToken(Activity activity, Oauth2AccessToken token) {
        AccessTokenKeeper.writeAccessToken(activity, token);
    }
}
