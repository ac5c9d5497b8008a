/*
 * Holds fixed page and upload addresses as constants and builds one address, the anchor-fight
 * page, by appending a URL-encoded jsid query parameter.
 */
package com.evrovan.gameworld.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fixed addresses of pages and uploads that are not built by RequestFactory.
 */
public class ApiUrls {

    /** The landing page that plays a shared clip; callers append "?sp=videoid:...;". */
    public static final String SHARE_PAGE_URL = "http://share.example/landingpage";

    /** Takes a recorded clip, its data and thumbnail as a multipart form; answers UploadVideoResp. */
    public static final String UPLOAD_VIDEO_URL = "http://api.example/app/uploadVideo";

    /** The same upload under the name the record screen uses. */
    public static final String VIDEO_UPLOAD_URL = UPLOAD_VIDEO_URL;

    private static final String ANCHOR_FIGHT_URL = "http://zhibo.example/app/anchorfight";

    /**
     * The H5 "anchor fight" page of one commentator.
     */
    public static String getAnchorFightUrl(String jsId) {
        try {
            // A null jsId is sent as an empty parameter. Encoding turns spaces into "+" and
            // reserved characters into %XX, so "a b&c" becomes "a+b%26c".
            return ANCHOR_FIGHT_URL + "?jsid=" + URLEncoder.encode(jsId == null ? "" : jsId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this raw, unencoded fallback is
            // not reached in practice.
            return ANCHOR_FIGHT_URL + "?jsid=" + jsId;
        }
    }
}
