/*
 * Shared error constants and callback types for the upload threads. The two callbacks differ only
 * in the success type: LoginReturn for images and UploadVideoResp for videos.
 */
package com.evrovan.gameworld.utils;

import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.pojo.UploadVideoResp;

/**
 * Error kinds and callbacks of the upload threads (ImageUploadThread, VideoUploadThread). The
 * callbacks run on the main thread.
 */
public class UploadUtil {

    /** The server answered 200 with nothing that parses. */
    public static final int ERROR_EMPTY = 1;
    /** The server answered with another HTTP code. */
    public static final int ERROR_HTTP = 2;
    /** The request failed before an answer (no network, missing file). */
    public static final int ERROR_EXCEPTION = 3;

    /** Result of an image upload, which answers like the login calls. */
    public interface LoginCallBack {
        void onSuccess(LoginReturn result);

        void onFailure(int errorType, int code, String message);
    }

    /**
     * Result of a video upload. Its failures report the same ERROR_ kinds as LoginCallBack.
     */
    public interface UploadCallBack {
        void onSuccess(UploadVideoResp result);

        void onFailure(int errorType, int code, String message);
    }
}
