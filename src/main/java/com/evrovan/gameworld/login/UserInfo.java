package com.evrovan.gameworld.login;

/**
 * The signed-in user under its older name; the fields are those of the current generation's
 * user, which both generations store.
 */
public class UserInfo extends com.fenrivio.zai.live.feature.login.UserInfo {
}
