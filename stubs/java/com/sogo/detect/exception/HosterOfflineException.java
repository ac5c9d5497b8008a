// Stand-in for the sogo stream-detection SDK (no registry serves it).
package com.sogo.detect.exception;

/**
 * The anchor of the detected page is offline.
 */
public class HosterOfflineException extends Exception {

    public HosterOfflineException(String message) {
        super(message);
    }
}
