/*
 * Tests the film reminders list opened from the Mine tab. The first test sets a reminder on album
 * A06's film card through the pager. It then opens the list, checks its content and play link, and
 * deletes the reminder in edit mode. The second test starts the list as a push would, with film
 * ids in the FILM_IDS extra, and checks that closing returns Home. AlbumSteps.state confirms what
 * the server stored.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.playlist.detail.AlbumSteps;
import com.fenrivio.zai.live.feature.playlist.detail.PlayListDetailActivity;
import com.fenrivio.zai.live.web.TitleWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The film reminders reached from the Mine tab, set on an album's film card. */
@RunWith(RobolectricTestRunner.class)
public class SourceRemindTest {
    @After
    public void endProcess() throws Exception {
        AlbumSteps.endProcess();
    }

    @Test
    public void remindersListTheFilmPlayItAndCancel() throws Exception {
        Activity home = AppRunner.home();
        AlbumSteps.signIn(home);
        PlayListDetailActivity detail = AlbumSteps.openAlbum(AlbumSteps.albumList(home), "A06");
        // The film card is the one with a film id, and its reminder area sets the reminder when
        // the user is signed in.
        AlbumSteps.scrollToCard(AlbumSteps.page(detail), card -> card.getFilmid() != null)
                .findViewById(R.id.fl_source_reminder).performClick();
        // The stored reminder list must contain F04 before the test moves on.
        assertTrue(AppRunner.await(() -> AlbumSteps.state("reminders").contains("F04"), 3000));
        // The pager is finished so the Mine tab on Home is the screen in use.
        detail.finish();

        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        // Throws away anything switching tabs started, so AlbumSteps.next picks up the reminder
        // screen.
        AppRunner.nextStarted();
        home.findViewById(R.id.movie_remind).performClick();
        SourceRemindActivity reminders = (SourceRemindActivity) AlbumSteps.next();
        // The end-of-list footer shows once the reminders have loaded.
        assertTrue(AppRunner.await(() -> AppRunner.screenText(reminders).contains("没有更多了"), 3000));
        // screenText joins the row's texts with newlines, so the film's title, details, cast,
        // director and play button show up as one block.
        assertTrue(AppRunner.screenText(reminders).contains("舌尖上的家乡\n2016/中国大陆/纪录片\n主演：旁白 吴八\n导演：周导\n立即播放"));
        View root = reminders.getWindow().getDecorView();
        // Play opens TitleWebActivity with the film's page in the "url" extra.
        AppRunner.views(root, R.id.tv_play).get(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TitleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://film.example/film/F04.html", web.getStringExtra("url"));

        // The title option turns on edit mode, which shows a checkbox per row. The short wait's
        // result is ignored.
        reminders.findViewById(R.id.title_option).performClick();
        AppRunner.await(() -> !AppRunner.views(root, R.id.checkbox).isEmpty(), 1000);
        AppRunner.views(root, R.id.checkbox).get(0).performClick();
        // tv_right deletes the checked rows. With the only reminder gone, the empty view and its
        // message show and the server list is empty.
        reminders.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.await(() -> reminders.findViewById(R.id.tv_empty).isShown(), 3000));
        assertTrue(AppRunner.screenText(reminders).contains("还没有设置完整版提醒"));
        assertEquals("[]", AlbumSteps.state("reminders"));
    }

    @Test
    public void aPushOpensTheGivenFilmsAndClosingReturnsHome() throws Exception {
        Activity home = AppRunner.home();
        // FILM_IDS takes comma-separated ids, here "F01,F02". The stub has nothing to show for
        // them, so the empty view appears.
        Activity reminders = AppRunner.start(new Intent(home, SourceRemindActivity.class)
                .putExtra(SourceRemindActivity.FILM_IDS, "F01,F02").putExtra("from", "umeng_push"));
        assertTrue(AppRunner.await(() -> reminders.findViewById(R.id.tv_empty).isShown(), 3000));
        reminders.findViewById(R.id.title_back).performClick();
        // Because of the push marker, going back starts HomeAcitivity.
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
    }
}
