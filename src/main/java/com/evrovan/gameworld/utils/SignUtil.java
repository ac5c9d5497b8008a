/*
 * Signs upload text by hashing it with MD5 through Md5Util. Equal texts always give the same
 * signature.
 */
package com.evrovan.gameworld.utils;

import com.fenrivio.zai.live.utils.Md5Util;

/**
 * Signature of upload requests.
 */
final class SignUtil {

    /**
     * The MD5 of text in hex, the digest the app uses for its other request fields.
     */
    static String sign(String text) {
        return Md5Util.md5Hex(text);
    }
}
