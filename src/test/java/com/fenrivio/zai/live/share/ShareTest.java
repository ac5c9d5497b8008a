/*
 * Opens the detail player's share panel for a live item and taps each share target. The QQ, Qzone
 * and Weibo targets must show nothing and start nothing, while both WeChat targets show the
 * client-missing toast. The second test calls ShareHelper directly to check the landing bundle,
 * title formatting and share type mapping built from the same item.
 */
package com.fenrivio.zai.live.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.pojo.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The share panel the detail player opens; the stand-in SDKs refuse every share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /**
     * Builds the live item both tests share. The expected landing URL in the second test is
     * derived from its id, name and commentator, so changing these fields means changing that
     * literal too.
     */
    static GameInfo live() {
        GameInfo info = new GameInfo();
        info.setId("L1001");
        info.setInfotype("live");
        info.setName("英雄联盟");
        info.setTitle("上分局");
        info.setCommentator("小明 Z");
        info.setRawcoverimage("http://img.example/cover/L1001.jpg");
        return info;
    }

    /** A tap on a target's icon, the part of the item that takes clicks. */
    static void tap(Activity panel, int id) {
        panel.findViewById(id).findViewById(R.id.share_icon).performClick();
    }

    @Test
    public void eachTargetFailsQuietlyOrSaysTheClientIsMissing() throws Exception {
        Activity home = AppRunner.home();
        Activity panel = AppRunner.start(new Intent(home, ShareFromDetailActivity.class).putExtra("gameInfo", live()));
        // Clears toasts raised while the panel opened, so the count below reflects only the taps.
        ShadowToast.reset();
        for (int id : new int[]{R.id.share_to_qq_friend, R.id.share_to_qzone, R.id.share_to_weibo}) {
            tap(panel, id);
            // Each tap gets 300 ms of run time, so anything it posts has had the chance to show a
            // toast or start an activity before the checks.
            AppRunner.run(300);
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(AppRunner.nextStarted());
        for (int id : new int[]{R.id.share_to_weixin_friend, R.id.share_to_weixin_friend_circle}) {
            // Reset inside the loop so the latest toast always belongs to the tap just made, not
            // to the previous WeChat target.
            ShadowToast.reset();
            tap(panel, id);
            assertEquals("没有安装客户端或者客户端版本不支持", ShadowToast.getTextOfLatestToast());
        }
        // The cancel view closes the panel itself; no share target is involved.
        panel.findViewById(R.id.tv_cancel).performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void landingBundleCarriesTheEncodedItemAndNeedsACommentator() {
        Bundle bundle = ShareHelper.buildLandingBundle(live());
        // Worked example: gamename and commentator are UTF-8 percent-encoded, the space in the
        // commentator becomes '+', and each key:value pair, including the last, ends with ';'.
        assertEquals("http://share.example/landingpage?infotype=live&sp=videoid:L1001;gamename:%E8%8B%B1%E9%9B%84%E8%81%94%E7%9B%9F;"
                + "commentator:%E5%B0%8F%E6%98%8E+Z;", bundle.getString(ShareKeys.KEY_URL));
        assertEquals("live", bundle.getString(ShareKeys.KEY_SHARE_TYPE));
        // Live titles wrap the commentator in 【】 and then append the title. The type "game" is
        // mapped to "h5game".
        assertEquals("【小明 Z】上分局", ShareHelper.formatShareTitle("live", "小明 Z", "上分局"));
        assertEquals("h5game", ShareHelper.normalizeShareType("game"));
        GameInfo anonymous = live();
        anonymous.setCommentator(null);
        // With no commentator the helper builds no bundle at all and returns null.
        assertNull(ShareHelper.buildLandingBundle(anonymous));
    }
}
