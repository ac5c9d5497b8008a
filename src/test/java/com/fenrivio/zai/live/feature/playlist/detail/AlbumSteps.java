/*
 * Drives the play-album screens the way a user does and reads the stub server's stored state, for
 * the album, favourite and reminder tests. Every activity started through start or next is kept in
 * opened. endProcess uses that list to dispose the album pages, then resets the album list, signs
 * out and ends the process, so tests must call it after each run. signIn registers a fresh phone
 * user, after which state reads that user's stored ids. albumList, card, openAlbum, page and
 * scrollToCard walk from the list to an album's pager and its cards.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Steps through the play-album screens as a user would, shared by the album, favourite and reminder tests. */
public final class AlbumSteps {
    /**
     * Static, so it outlives each test until endProcess clears it.
     */
    private static final List<Activity> opened = new ArrayList<>();
    /**
     * Seeded from the clock, so runs against the same stub start at different phone numbers.
     */
    private static int phones = (int) (System.nanoTime() % 9000);

    /** The ids the stub server keeps under the state key ("albumFavs", "reminders") for the signed-in phone user. */
    public static String state(String key) {
        // The stub's state maps each key to an object keyed by "TEL:" plus the phone number. It
        // needs a signed-in user, so call it only after signIn.
        JsonObject users = new JsonParser().parse(AppRunner.get("http://api.example/_stub/state")).getAsJsonObject().getAsJsonObject(key);
        JsonElement ids = users.get("TEL:" + LoginManager.getInstance().getUserInfo2().getPhone_number());
        // A user with nothing stored reads as "[]", the same text as an emptied list.
        return ids == null ? "[]" : ids.toString();
    }

    /** Starts the activity, kept so that its album pages can be let go when the test ends. */
    public static Activity start(Intent intent) throws Exception {
        Activity activity = AppRunner.start(intent);
        opened.add(activity);
        return activity;
    }

    public static Activity next() throws Exception {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Registers a new phone account through the app's login and register screens, the code read from the stub's SMS hook. */
    public static void signIn(Activity from) throws Exception {
        // The suffix stays within 1000..9999: phones at 8999 gives 9999, and then 9000 wraps to
        // 1000.
        String phone = "1380013" + (1000 + phones++ % 9000);
        // LoginActivity is started outside start, so it is not kept in opened.
        AppRunner.start(new Intent(from, LoginActivity.class)).findViewById(R.id.tv_regester).performClick();
        Activity register = next();
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // A one-element array, so the lambda can store the code it polls.
        String[] code = {""};
        // Polls the stub's SMS hook until a digits-only code for this phone arrives.
        AppRunner.await(() -> (code[0] = AppRunner.smsCode(phone)).matches("\\d+"), 3000);
        ((EditText) register.findViewById(R.id.et_code)).setText(code[0]);
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret12");
        ((CheckBox) register.findViewById(R.id.cb_read)).setChecked(true);
        register.findViewById(R.id.btn_ok).performClick();
        // Sign-in counts as done once LoginManager holds a user.
        if (!AppRunner.await(() -> LoginManager.getInstance().getUserInfo2() != null, 3000)) {
            throw new AssertionError("phone sign-in failed");
        }
        // Drops the start that the register flow queued.
        AppRunner.nextStarted();
    }

    /** Opens the album list from Home's bottom bar and waits for its first page. */
    public static PlayListActivity albumList(Activity home) throws Exception {
        home.findViewById(R.id.playListItem).performClick();
        PlayListActivity list = (PlayListActivity) next();
        // Waits until PlayListManager holds albums, then runs briefly so the cards can bind.
        AppRunner.await(() -> PlayListManager.getInstance().hasAlbums(), 5000);
        AppRunner.run(100);
        return list;
    }

    /** The card of the list that shows the album with the given id. */
    public static View card(PlayListActivity list, String id) {
        RecyclerView cards = list.findViewById(R.id.play_list_recycler_view);
        // Only bound cards are searched, so the album must be on screen; the tag on each card's
        // fav button is the PlayAlbum that card shows.
        for (View box : AppRunner.views(cards, R.id.play_list_item_box)) {
            if (((PlayAlbum) box.findViewById(R.id.play_list_fav).getTag()).getId().equals(id)) {
                return box;
            }
        }
        throw new AssertionError("no card " + id);
    }

    /** Taps the card and opens the album pager it starts, once the album's cards are in. */
    public static PlayListDetailActivity openAlbum(PlayListActivity list, String id) throws Exception {
        card(list, id).performClick();
        PlayListDetailActivity detail = (PlayListDetailActivity) next();
        // More than two items in the page's adapter is taken to mean the album's cards have
        // loaded.
        AppRunner.await(() -> page(detail).itemAdapter.getDataCount() > 2, 5000);
        return detail;
    }

    /** The page the pager shows. */
    public static PageView page(PlayListDetailActivity detail) {
        // Each page is tagged with its album's id, so the current item's album id finds the
        // visible page.
        return (PageView) detail.viewpager.findViewWithTag(detail.albums.get(detail.viewpager.getCurrentItem()).getId());
    }

    /** Scrolls the page's list to the first card that matches and returns its row. */
    public static View scrollToCard(PageView page, Predicate<PlayAlbumCard> which) throws Exception {
        for (int i = 0; i < page.itemAdapter.getDataCount(); i++) {
            Object data = page.itemAdapter.getItem(i).getData();
            if (data instanceof PlayAlbumCard && which.test((PlayAlbumCard) data)) {
                RecyclerView rows = page.findViewById(R.id.recyclerView);
                rows.smoothScrollToPosition(i);
                int row = i;
                // Waits up to 2 s for the row to be laid out, then 500 ms more for the smooth
                // scroll to settle before the row is returned.
                AppRunner.await(() -> rows.getLayoutManager().findViewByPosition(row) != null, 2000);
                AppRunner.run(500);
                return rows.getLayoutManager().findViewByPosition(row);
            }
        }
        throw new AssertionError("no such card");
    }

    /**
     * What a process start clears: the album list singleton and the signed-in user; and the album
     * pages of activities the test never destroyed, which the event bus would otherwise still reach.
     */
    public static void endProcess() throws Exception {
        for (Activity activity : opened) {
            disposePages(activity.getWindow().getDecorView());
            // Pages that the pager adapter keeps in recycledPages are off the view tree, so they
            // are disposed separately.
            if (activity instanceof PlayListDetailActivity && ((PlayListDetailActivity) activity).pagerAdapter != null) {
                ((PlayListDetailActivity) activity).pagerAdapter.recycledPages.forEach(PageView::dispose);
            }
        }
        opened.clear();
        // Reset and logout run only after the pages are disposed, and logout runs only when a user
        // is signed in.
        PlayListManager.getInstance().reset();
        if (LoginManager.getInstance().getUserInfo2() != null) {
            LoginManager.getInstance().logout();
        }
        AppRunner.endProcess();
    }

    private static void disposePages(View view) {
        // A PageView that is also a ViewGroup still has its children searched, depth first.
        if (view instanceof PageView) {
            ((PageView) view).dispose();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disposePages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private AlbumSteps() {
    }
}
