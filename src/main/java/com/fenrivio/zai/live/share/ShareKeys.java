/*
 * Names the Bundle keys for share data. ShareView uses them to read the url, image, title,
 * commentator and share type from the landing bundle that ShareHelper builds.
 */
package com.fenrivio.zai.live.share;

/**
 * Description: 分享keys
 */

public class ShareKeys {
    public static final String KEY_TITLE = "title";

    public static final String KEY_URL = "url";

    public static final String KEY_COMMENTATOR = "commentator";

    public static final String KEY_IMG_URL = "img_url";

    public static final String KEY_GAME_NAME = "game_name";

    public static final String KEY_IMG_URL_LIST = "img_url_list";

    public static final String KEY_SHARE_TYPE = "share_type";
}
