/*
 * Converts a stream to UTF-8 text through utilcode for the upload code in this package.
 */
package com.evrovan.gameworld.utils;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.InputStream;

/**
 * Stream helpers for the upload threads.
 */
final class IoUtil {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    static String readToString(InputStream in) {
        return ConvertUtils.inputStream2String(in, "UTF-8");
    }
}
