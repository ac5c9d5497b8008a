/*
 * Covers the interest-tag screen opened from the Mine tab. Saving with nothing chosen is refused.
 * A chosen set is saved to the stub server and comes back checked on the next visit. Saving again
 * with no taps succeeds, and the skip button leaves without starting anything. open waits until
 * the tags have loaded into the circles. tag reads a circle's tag text, which is used to build the
 * server state the test expects.
 */
package com.fenrivio.zai.live.feature.interest;

import android.app.Activity;
import android.content.Intent;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.activity.PhoneLoginTest;
import com.fenrivio.zai.live.feature.main.tab.mine.MineTabTest;
import com.fenrivio.zai.live.pojo.InterestTag;
import com.fenrivio.zai.live.view.CircleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interest tags, opened from the Mine tab, saved to the stub server and read back. */
@RunWith(RobolectricTestRunner.class)
public class InterestTagTest {
    /**
     * The six circles in on-screen order. The loop's index i is checked against this order, so
     * index 0 is circle one and index 2 is circle three.
     */
    private static final int[] CIRCLES = {R.id.circle_one, R.id.circle_two, R.id.circle_three,
            R.id.circle_four, R.id.circle_five, R.id.circle_six};

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    private static Activity open(Activity home) throws Exception {
        home.findViewById(R.id.interest_tag).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Mine tab marks where the screen was opened from, and the test requires that extra to
        // be mine.
        assertEquals("mine", intent.getStringExtra("from"));
        Activity tags = AppRunner.start(intent);
        // Circles receive their InterestTag objects only after loading, so a non-null tag on
        // circle_six is taken to mean the tags are in.
        AppRunner.await(() -> ((CircleView) tags.findViewById(R.id.circle_six)).getTag() != null, 5000);
        return tags;
    }

    private static String tag(Activity tags, int circle) {
        return ((InterestTag) tags.findViewById(circle).getTag()).getTag();
    }

    @Test
    public void chosenTagsAreSavedAndShownCheckedNextTime() throws Exception {
        Activity home = MineTabTest.mineTab();
        Activity tags = open(home);
        // With no circle chosen, the save button only toasts and the screen stays open.
        tags.findViewById(R.id.button).performClick();
        assertEquals("至少选择一个标签!", PhoneLoginTest.toast());
        assertFalse(tags.isFinishing());

        tags.findViewById(R.id.circle_one).performClick();
        tags.findViewById(R.id.circle_three).performClick();
        tags.findViewById(R.id.circle_five).performClick();
        // Tapping circle five twice checks it and then unchecks it. Only circles one and three
        // stay chosen, which is why the server state must hold exactly those two tags in that
        // order.
        tags.findViewById(R.id.circle_five).performClick();
        tags.findViewById(R.id.button).performClick();
        assertEquals("保存成功", PhoneLoginTest.toast());
        assertTrue(tags.isFinishing());
        // The stub's state is fetched raw and searched for the JSON array of the two chosen tag
        // strings, for example ["a","b"] if those were the tags of circles one and three.
        assertTrue(AppRunner.get("http://api.example/_stub/state")
                .contains("[\"" + tag(tags, R.id.circle_one) + "\",\"" + tag(tags, R.id.circle_three) + "\"]"));

        Activity again = open(home);
        for (int i = 0; i < CIRCLES.length; i++) {
            // On the next visit, only indexes 0 and 2 come back checked.
            assertEquals(i == 0 || i == 2, ((CircleView) again.findViewById(CIRCLES[i])).checked);
        }
        // Saving again keeps the preselected tags without a tap; 退出 only leaves, back to Home.
        again.findViewById(R.id.button).performClick();
        assertEquals("保存成功", PhoneLoginTest.toast());
        Activity third = open(home);
        third.findViewById(R.id.tv_jump).performClick();
        assertTrue(third.isFinishing());
        // A null next activity means the skip started nothing new.
        assertNull(AppRunner.nextStarted());
    }
}
