/*
 * Entry points for uploads: each call builds a new upload thread, starts it and returns at once.
 * The anonymous UploadUtil callbacks only forward results to this class's own callback interfaces,
 * so callers never deal with UploadUtil types. No state is shared between calls.
 */
package com.evrovan.gameworld.utils;

import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.pojo.UploadVideoResp;

import java.io.File;

/**
 * Starts uploads on their own threads; the callbacks come back on the main thread.
 */
public class VideoUploader {

    /** Result of uploadFile. */
    public interface UploadCallback {
        void onUploadResult(LoginReturn result);

        /**
         * @param errorType one of UploadUtil.ERROR_EMPTY, ERROR_HTTP, ERROR_EXCEPTION
         */
        void onUploadError(int errorType, int errorCode, String errorStr);
    }

    /** Result of upload. */
    public interface UploadCallback2 {
        void onUploadSuccess(UploadVideoResp resp);

        /**
         * @param errorType one of UploadUtil.ERROR_EMPTY, ERROR_HTTP, ERROR_EXCEPTION
         */
        void onUploadFailure(int errorType, int errorCode, String errorMessage);
    }

    /**
     * Posts a recorded clip with its game's title, column and commentator, its record time and its
     * cover image (when the file exists) to url.
     */
    public static void upload(GameInfo gameInfo, String recordTime, String videoPath,
                              String coverPath, String url, final UploadCallback2 callback) {
        // The thread takes videoPath and coverPath first, unlike this method's parameter order.
        // callback must be non-null, because it is called without a check.
        new VideoUploadThread(videoPath, coverPath, gameInfo, recordTime, url,
                new UploadUtil.UploadCallBack() {
                    @Override
                    public void onSuccess(UploadVideoResp result) {
                        callback.onUploadSuccess(result);
                    }

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        // errorType passes through unchanged, so it stays one of the
                        // UploadUtil.ERROR_ constants.
                        callback.onUploadFailure(errorType, code, message);
                    }
                }).start();
    }

    /**
     * Posts an image (the profile picture) to the image upload address.
     */
    public static void uploadFile(File file, final UploadCallback callback) {
        // Forwards the same way as upload, from LoginCallBack to UploadCallback, with LoginReturn
        // as the result type.
        new ImageUploadThread(file, new UploadUtil.LoginCallBack() {
            @Override
            public void onSuccess(LoginReturn result) {
                callback.onUploadResult(result);
            }

            @Override
            public void onFailure(int errorType, int code, String message) {
                callback.onUploadError(errorType, code, message);
            }
        }).start();
    }
}
