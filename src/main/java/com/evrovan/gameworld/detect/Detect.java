/*
 * A holder that cannot be instantiated. Its only content is the Listeners callback through which
 * DetectTask reports either the found streams or an error code with its cause.
 */
package com.evrovan.gameworld.detect;

import com.sogo.detect.ResultData;

import java.util.List;

/**
 * Stream detection of a page, run by DetectTask over the sogo detection SDK (com.sogo.detect).
 */
public final class Detect {

    private Detect() {
    }

    /**
     * Result of one detection, delivered on the main thread.
     */
    public interface Listeners {

        /** The streams found, one ResultData per line and quality. */
        void onSuccess(List<ResultData> results);

        /**
         * Detection failed. errorCode is "hoster_offline" with a HosterOfflineException when the
         * anchor is offline, "detect_error" otherwise.
         */
        void onError(String errorCode, Throwable throwable);
    }
}
