/*
 * Signs a fresh phone account in through the real register calls, opens My follows from the Mine
 * tab, and exercises it. One test follows a recommended anchor, opens it and unfollows it; the
 * other covers the per-game ranking and its follow, play and game picker. The activity is built by
 * hand from the started intent and stored in screen, so endProcess can take it through its
 * lifecycle before ending the process. Rows are found through AppRunner.views, and the data behind
 * each row is read from view tags.
 */
package com.fenrivio.zai.live.feature.attention;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.anchor.MyAnchorFragment;
import com.fenrivio.zai.live.feature.attention.ranking.RankingPagerAdapter;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.pojo.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My followed anchors with recommendations, and the commentator ranking per game. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {
    /** Ends the screen as the user leaving it would, so no late ranking answer binds into the next test. */
    private ActivityController<AttentionActivity> screen;

    /**
     * Destroys the screen before ending the process, in lifecycle order.
     */
    @After
    public void endProcess() throws Exception {
        // screen stays null when a test fails before the activity is opened.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        AppRunner.endProcess();
    }

    /** Registers a phone account at the server as the register screen does, then opens My follows from the Mine tab. */
    private AttentionActivity signInAndOpen(String phone) throws Exception {
        Activity home = AppRunner.home();
        // One map is reused: tel and type for the code request, then code and pwd added for
        // register.
        Map<String, String> q = new HashMap<>();
        q.put("tel", phone);
        q.put("type", "1");
        // blockingFirst waits for the server's answer, so the code exists before smsCode reads it.
        ApiClient.getApi().sendVerifyCode(q).blockingFirst();
        q.put("code", AppRunner.smsCode(phone));
        q.put("pwd", "secret1");
        String token = ApiClient.getApi().register(q).blockingFirst().getToken();
        assertNotNull(token);
        // Storing the token makes the Mine tab act as signed in, which the my_follow entry needs.
        LoginManager.getInstance().savePhoneLogin(phone, token);
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        home.findViewById(R.id.my_follow).performClick();
        // The click only records the intent; building the activity from it with setup takes it
        // through create, start and resume.
        screen = Robolectric.buildActivity(AttentionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return screen.get();
    }

    @Test
    public void followARecommendedAnchorUnfollowItAndRankingPerGame() throws Exception {
        // Each test uses its own phone number, so accounts and follows from one test never collide
        // with the other's.
        AttentionActivity attention = signInAndOpen("13820000201");
        RecyclerView anchors = attention.findViewById(R.id.recyclerView);
        AppRunner.await(() -> !AppRunner.views(anchors, R.id.follow_imageView).isEmpty(), 10000);
        View follow = AppRunner.views(anchors, R.id.follow_imageView).get(0);
        // The anchor behind a follow button is kept in its tag_second tag.
        GameInfo anchor = (GameInfo) follow.getTag(R.id.tag_second);
        follow.performClick();
        // Following updates FollowManager at once; only the toast waits for the server.
        assertTrue(FollowManager.getInstance().isFollowing(anchor.getId()));
        assertTrue(AppRunner.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refresh moves the anchor into the followed list, whose rows carry hide_cancel_follow.
        fragment(attention, MyAnchorFragment.class).onRefresh();
        AppRunner.await(() -> !AppRunner.views(anchors, R.id.hide_cancel_follow).isEmpty(), 10000);
        AppRunner.views(anchors, R.id.content).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.web.WebPlayerActivity", AppRunner.nextStarted());
        AppRunner.views(anchors, R.id.hide_cancel_follow).get(0).performClick();
        assertFalse(FollowManager.getInstance().isFollowing(anchor.getId()));
        assertTrue(AppRunner.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppRunner.run(300);
        // After the unfollow and 300 of looper time, the row is gone from the list without a
        // refresh.
        assertTrue(AppRunner.views(anchors, R.id.hide_cancel_follow).isEmpty());
        fragment(attention, MyAnchorFragment.class).onRefresh();
        // With nothing followed, a refresh must drop the followed list's heading from the screen.
        assertTrue(AppRunner.await(() -> !AppRunner.screenText(attention).contains("我关注的主播"), 10000));

    }

    @Test
    public void rankingListsCommentatorsPerGameFollowsAndPlaysThemAndPicksAGame() throws Exception {
        AttentionActivity attention = signInAndOpen("13820000202");
        // tab_right switches the screen to the commentator ranking.
        attention.findViewById(R.id.tab_right).performClick();
        ViewPager games = attention.findViewById(R.id.info_viewpager);
        // Eight game pages are expected once the game list has loaded.
        AppRunner.await(() -> games.getAdapter().getCount() == 8, 10000);
        assertEquals("全部主播", games.getAdapter().getPageTitle(0));
        View page = ((RankingPagerAdapter) games.getAdapter()).getFragment(0).getView();
        AppRunner.await(() -> !AppRunner.views(page, R.id.follow_textView).isEmpty(), 10000);
        // The top three head the list, so its first row is rank 4.
        assertEquals("4", ((TextView) AppRunner.views(page, R.id.rank_textView).get(0)).getText().toString());
        View follow = AppRunner.views(page, R.id.follow_textView).get(0);
        GameInfo commentator = (GameInfo) follow.getTag(R.id.tag_second);
        follow.performClick();
        assertTrue(FollowManager.getInstance().isFollowing(commentator.getId()));
        assertTrue(AppRunner.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Tapping a ranking row opens the web player, as anchor rows do.
        AppRunner.views(page, R.id.rl_item).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.web.WebPlayerActivity", AppRunner.nextStarted());

        // look_more opens the game picker grid.
        attention.findViewById(R.id.look_more).performClick();
        GridView picker = attention.findViewById(R.id.super_gridview);
        // Picks the last entry, position count - 1, with no view and id 0.
        picker.performItemClick(null, picker.getAdapter().getCount() - 1, 0);
        // The last of the eight entries maps to page 7, the last page.
        assertEquals(7, games.getCurrentItem());
        assertEquals("星际争霸", games.getAdapter().getPageTitle(7));
        // Picking closes the grid, so it is no longer found.
        assertNull(attention.findViewById(R.id.super_gridview));

        games.setCurrentItem(1);
        View lol = ((RankingPagerAdapter) games.getAdapter()).getFragment(1).getView();
        // Page 1 loads its own commentators: one name must appear and another must not, so pages
        // do not share rows.
        assertTrue(AppRunner.await(() -> text(lol).contains("老K"), 10000));
        assertFalse(text(lol).contains("一只鱼"));
    }

    /**
     * Joins the text of every TextView depth-first, one per line, including the root.
     */
    private static String text(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append('\n');
        }
        // The instanceof check in the loop condition means a plain view adds no children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Returns the first attached fragment of the type; an AssertionError names the missing type
     * instead of leaving a later null.
     */
    private static <T> T fragment(AttentionActivity activity, Class<T> type) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
