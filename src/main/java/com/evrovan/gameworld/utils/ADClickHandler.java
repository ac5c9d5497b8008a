package com.evrovan.gameworld.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.activity.LoginActivity2;
import com.evrovan.gameworld.ui.activity.NoCopyRightActivity;
import com.evrovan.gameworld.ui.web.WebActivity;
import com.fenrivio.zai.live.web.WebGameActivity;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.pojo.SourceConfigItem;

/**
 * Decides where a tapped ad or list item opens: the native player, the source's web page, the
 * no-copyright page, the commentator page, or a web game (after login when needed).
 */
public class ADClickHandler {

    /** Ad types: a web page, a web game that needs a login, a web game open to all. */
    private static final int AD_TYPE_WEB = 1;
    private static final int AD_TYPE_GAME_LOGIN = 3;
    private static final int AD_TYPE_GAME = 4;

    /**
     * The refer goes to the commentator, player and web screens under this extra name; with a null
     * refer the extra is left out.
     */
    private static final String REFER_KEY = "pingback_refer_type_intent_key";
    /** Set by the player when it cannot play the stream; the item then opens on the web. */
    private static final String REFER_DETECT_ERROR = "detecterr";
    private static final String REFER_NO_COPY_RIGHT_PAGE = "no_copy_right_page";

    /**
     * Opens an ad by its type. from tells the opened screen where the ad was (3 splash, 2 mine).
     */
    public static void handleClick(AD ad, Activity activity, int from) {
        if (ad == null || activity == null) {
            return;
        }
        // Types other than 1, 3 and 4 leave intent null, so nothing opens and nothing is counted.
        Intent intent = null;
        switch (ad.getType()) {
            case AD_TYPE_WEB:
                intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", ad.getUrl());
                intent.putExtra("hideTitle", true);
                break;
            case AD_TYPE_GAME_LOGIN:
                if (LoginManager.getInstance().getUser() == null) {
                    // LoginActivity2 goes on to the game once the user has logged in.
                    intent = new Intent(activity, LoginActivity2.class);
                } else {
                    intent = new Intent(activity, WebGameActivity.class);
                    intent.putExtra("user", LoginManager.getInstance().getUser());
                }
                break;
            case AD_TYPE_GAME:
                intent = new Intent(activity, WebGameActivity.class);
                // Type 4 does not check login, so the user put here may be null.
                intent.putExtra("user", LoginManager.getInstance().getUser());
                break;
            default:
                break;
        }
        if (intent == null) {
            return;
        }
        // The ad and from go on every intent, the login one included.
        intent.putExtra("ad", ad);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // Counted after the start: web ads as ad clicks and both game types as game clicks, even
        // when the login page opened in place of the game.
        if (ad.getType() == AD_TYPE_WEB) {
            Stat.getInstance().adClick(ad);
        } else {
            Stat.getInstance().gameClick(ad);
        }
    }

    /**
     * Opens a tapped list item: a commentator ("js") on the commentator page, an item whose source
     * asks for it through handleAdClick, anything else in the native player.
     *
     * @param position the item's place in its list, or -1
     * @param refer    the pingback refer type of the list, may be null
     */
    public static void handleClick(Context context, GameInfo info, int position, String refer) {
        // info must not be null, as it is read at once; a null infotype does not equal js.
        if ("js".equals(info.getInfotype())) {
            Intent intent = new Intent(context, CommentatorActivity.class);
            intent.putExtra("intent_game_info", info);
            intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position);
            putRefer(intent, refer);
            start(context, intent);
        } else if (!handleAdClick(context, info, refer, position)) {
            openGame(context, info, refer, position);
        }
    }

    /**
     * handleClick for an item that has no list position.
     */
    public static void handleClick(Context context, GameInfo info, String refer) {
        handleClick(context, info, -1, refer);
    }

    /**
     * Opens the item outside the native player when it must not play there: on the no-copyright
     * page when its source holds no copyright, on the web page when its source plays on the web
     * or when the player reported it cannot play it (refer "detecterr").
     *
     * @return true when the item was opened here, false when the caller should play it natively
     */
    public static boolean handleAdClick(Context context, GameInfo info, String refer, int position) {
        SourceConfigItem config = SourceConfigManager.getInstance().getSourceConfig(info.getSourcename_enum());
        if (config != null && "1".equals(config.getNoCopyRight())) {
            Intent intent = new Intent(context, NoCopyRightActivity.class);
            intent.putExtra("gameinfo", info);
            start(context, intent);
            return true;
        }
        // A non-empty usehtml5 on the item decides; the source's setting counts only when it is
        // empty, and the result is false when there is no config either.
        boolean useHtml5 = TextUtils.isEmpty(info.getUsehtml5())
                ? config != null && config.isUseHtml5()
                : info.isUseHtml5();
        // detecterr sends the item to the web even when neither flag asks for it.
        if (useHtml5 || REFER_DETECT_ERROR.equals(refer)) {
            openWeb(context, info, refer, position, config);
            return true;
        }
        return false;
    }

    /**
     * Plays the item in the native player.
     */
    public static void openGame(Context context, GameInfo info, String refer, int position) {
        Intent intent = new Intent(context, NewPlayerActivity.class);
        intent.putExtra("intent_game_info", info);
        // The player reads the position as live_position, the web page as position, and the
        // commentator page under its own long key.
        intent.putExtra("live_position", position);
        putRefer(intent, refer);
        start(context, intent);
    }

    /**
     * openGame for an item that has no list position.
     */
    public static void openGame(Context context, GameInfo info, String refer) {
        openGame(context, info, refer, -1);
    }

    /**
     * Opens the item's web page (its html5 address, else its source page). The web flags the item
     * does not carry itself are taken from its source's settings.
     */
    private static void openWeb(Context context, GameInfo info, String refer, int position,
                                SourceConfigItem config) {
        if (config != null) {
            // Writes "1" or "0" into the caller's GameInfo, which then travels in the intent;
            // flags the item already has are kept.
            if (TextUtils.isEmpty(info.getHtml5_autoplay())) {
                info.setHtml5_autoplay(config.isHtml5AutoPlay() ? "1" : "0");
            }
            if (TextUtils.isEmpty(info.getHtml5_allowpopup())) {
                info.setHtml5_allowpopup(config.isHtml5AllowPopup() ? "1" : "0");
            }
        }
        // An empty html5 address falls back to the item's url.
        String url = TextUtils.isEmpty(info.getHtml5_url()) ? info.getUrl() : info.getHtml5_url();
        if (REFER_NO_COPY_RIGHT_PAGE.equals(refer)) {
            Stat.getInstance().multiPlatformNocopyrightOpenH5Page(url, info.getName(),
                    info.getSourcename(), info.getCommentator(), info.getTitle(), refer);
        } else {
            Stat.getInstance().H5PlayerShow(url, info.getName(), info.getSourcename(),
                    info.getCommentator(), info.getTitle(), refer);
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", info.getTitle());
        intent.putExtra("intent_game_info", info);
        intent.putExtra("position", position);
        putRefer(intent, refer);
        start(context, intent);
    }

    private static void putRefer(Intent intent, String refer) {
        if (refer != null) {
            intent.putExtra(REFER_KEY, refer);
        }
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an activity (a view's application context) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without that flag, startActivity from a non-activity context throws.
        context.startActivity(intent);
    }
}
