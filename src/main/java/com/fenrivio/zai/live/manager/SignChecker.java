/*
 * Compares the app's signing-certificate MD5 with an expected value from resources and reports any
 * mismatch to Stat.
 */
package com.fenrivio.zai.live.manager;

import android.app.Activity;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.statistics.Stat;

public class SignChecker {
    private static final String TAG = "e";

    public static void verifySignature(Activity context) {
        java.util.List<String> signatures = com.blankj.utilcode.util.AppUtils.getAppSignaturesMD5();
        // Takes only the first signature, removes the colons and lowercases it before comparing;
        // for example "AB:CD" becomes "abcd".
        String signInfo = (signatures.isEmpty() ? "" : signatures.get(0)).replaceAll(":", "").toLowerCase();
        String signMd5 = context.getString(R.string.sign_md5);
        if (!signInfo.equals(signMd5)) {
            Stat.getInstance().appSignError(signInfo);
        }
    }

}
