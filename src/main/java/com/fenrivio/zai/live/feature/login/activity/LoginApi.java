/*
 * Builds the request bodies for account lookup, password login, verification-code sending,
 * registration and password reset. Each method hands its API call and the caller's observer to the
 * inherited request method, which also receives the lifecycle transformer given to the
 * constructor. Passwords never go into the map as typed: each is run through Md5Util.md5Hex twice.
 * The three password-bearing calls also send loginType TEL next to the phone number under the key
 * tel.
 */
package com.fenrivio.zai.live.feature.login.activity;

import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.LoginReturn;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.utils.Md5Util;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;

public class LoginApi extends RequestLoader {

    private static final String TAG = "a";

    public LoginApi(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void fetchAccountInfo(EmptyObserver<LoginReturn> emptyObserver) {
        request(ApiClient.getApi().getAccountInfo(), emptyObserver);
    }

    public void loginWithPassword(String phone, String pwd,
                                  EmptyObserver<LoginReturn> emptyObserver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        // The inner md5Hex result is hashed again, so the server receives the hex digest of a hex
        // digest. registerAccount and resetPassword apply the same two-step hash, so changing it
        // here alone would make login send a different value than the one set at registration or
        // reset.
        String td_pwd = Md5Util.md5Hex(Md5Util.md5Hex(pwd));
        map.put("pwd", td_pwd);
        map.put("loginType", "TEL");
        request(ApiClient.getApi().loginByPassword(map), emptyObserver);
    }

    public void sendVerifyCode(String phone, String type,
                               EmptyObserver<LoginReturn> emptyObserver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        // type is passed through unchanged; the activity chooses its value.
        map.put("type", type);
        request(ApiClient.getApi().sendVerifyCode(map), emptyObserver);
    }

    public void registerAccount(String phone, String code, String pwd,
                               EmptyObserver<LoginReturn> emptyObserver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        map.put("loginType", "TEL");
        map.put("code", code);
        String td_pwd = Md5Util.md5Hex(Md5Util.md5Hex(pwd));
        map.put("pwd", td_pwd);
        request(ApiClient.getApi().register(map), emptyObserver);
    }

    public void resetPassword(String phone, String code, String pwd,
                              EmptyObserver<LoginReturn> emptyObserver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", phone);
        map.put("loginType", "TEL");
        map.put("code", code);
        String td_pwd = Md5Util.md5Hex(Md5Util.md5Hex(pwd));
        map.put("pwd", td_pwd);
        request(ApiClient.getApi().resetPassword(map), emptyObserver);
    }
}
