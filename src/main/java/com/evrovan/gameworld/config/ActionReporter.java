/*
 * Provides static accessors over two SharedPreferences files opened through SPUtils, each reading
 * or writing one key with a fixed default. Some values work together. getStartupMode combines the
 * first-run flag with the stored guide version. report writes that version and, for a fresh
 * install, raises the report flag until the server answers true. setPushEnabled also sets the
 * push-switch marker. The file is looked up again through SPUtils.getInstance on every call, and
 * nothing is cached in this class.
 */
package com.evrovan.gameworld.config;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;

/**
 * The app's settings and one-off flags, kept in the SharedPreferences file
 * "sogou_game_world_config". The current generation reads the same file (allow_234g_video,
 * is_splash_audio_played), so both generations see one value for those settings. Resume points
 * of played videos live in their own file, "play_position", keyed by the video URL.
 */
public class ActionReporter {

    private static final String CONFIG_NAME = "sogou_game_world_config";
    private static final String PLAY_POSITION_NAME = "play_position";

    private static final String KEY_ALLOW_MOBILE_VIDEO = "allow_234g_video";
    private static final String KEY_SPLASH_AUDIO_PLAYED = "is_splash_audio_played";
    private static final String KEY_FIRST_RUN_FLAG = "first_run_flag";
    private static final String KEY_GUIDE_VERSION = "guide_version";
    private static final String KEY_REPORT_FLAG = "report_flag";
    private static final String KEY_AUTO_FULL_SCREEN = "auto_full_screen_play";
    private static final String KEY_AUTO_FULL_SCREEN_LEVEL = "auto_full_screen_level";
    private static final String KEY_AUTO_FULL_SCREEN_TIP_COUNT = "auto_full_screen_tip_count";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_PUSH_SWITCH_ON = "push_switch_on";
    private static final String KEY_PAUSE_TIME = "pause_time";
    private static final String KEY_SAVE_LAST_LOG = "is_save_last_log";
    private static final String KEY_PLAYER_GUIDE_SHOWN = "player_guide_shown";
    private static final String KEY_FOLLOW_TIP_SHOWN = "follow_tip_shown";

    /**
     * Looked up by name on every call, so every accessor here works on the same settings file.
     */
    private static SPUtils config() {
        return SPUtils.getInstance(CONFIG_NAME);
    }

    /**
     * 1 while a fresh install has not finished its onboarding (follow guide or intro pages, ended
     * by {@link #report(int)}), otherwise 0.
     */
    public static int getStartupMode() {
        // Example: with first-run flag 1 and no guide version stored (default -1), the mode is 1.
        // Once report(42) has stored 42, it is 0. A flag of 0 or -1 gives 0 whatever the version.
        if (getFirstRunFlag() == 1 && config().getInt(KEY_GUIDE_VERSION, -1) == -1) {
            return 1;
        }
        return 0;
    }

    /**
     * -1 until the application has looked for its marker file; then 1 for a fresh install and 0
     * when the marker was already there.
     */
    public static int getFirstRunFlag() {
        return config().getInt(KEY_FIRST_RUN_FLAG, -1);
    }

    public static void setFirstRunFlag(int flag) {
        config().put(KEY_FIRST_RUN_FLAG, flag);
    }

    /**
     * Ends the onboarding for this version. A fresh install is reported to the server as a new
     * user: the report flag stays 1 until the server answers true, and MainActivity sends it again
     * on a later start while it is 1.
     */
    public static void report(int versionCode) {
        // The version is written before the first-run check, so onboarding ends for every install,
        // not only fresh ones.
        config().put(KEY_GUIDE_VERSION, versionCode);
        if (getFirstRunFlag() != 1) {
            return;
        }
        // The flag is raised before the request is queued, so an error, a false answer or a null
        // answer leaves it at 1.
        setReportFlag(1);
        ApiRequest<Boolean> request = RequestFactory.createFlagReportRequest(1,
                new ResponseListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // Null is checked first because unboxing a null Boolean would throw.
                        if (response != null && response) {
                            setReportFlag(0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        RequestManager.getInstance().add(request, ActionReporter.class.getSimpleName());
    }

    /**
     * 1 while the new-user report has not been accepted by the server.
     */
    public static int getReportFlag() {
        // Defaults to 0, so an install that never ran report has nothing pending.
        return config().getInt(KEY_REPORT_FLAG, 0);
    }

    public static void setReportFlag(int flag) {
        config().put(KEY_REPORT_FLAG, flag);
    }

    /**
     * Same key and file as the current generation's splash sound.
     */
    public static boolean isOpeningSoundPlayed() {
        return config().getBoolean(KEY_SPLASH_AUDIO_PLAYED, false);
    }

    public static void setOpeningSoundPlayed(boolean played) {
        config().put(KEY_SPLASH_AUDIO_PLAYED, played);
    }

    /**
     * The "play on mobile data" setting; same key and file as the current generation's setting,
     * off by default.
     */
    public static boolean isAllow2gVideo() {
        return config().getBoolean(KEY_ALLOW_MOBILE_VIDEO, false);
    }

    public static void setAllow2gVideo(boolean allow) {
        config().put(KEY_ALLOW_MOBILE_VIDEO, allow);
    }

    /**
     * Whether an H5 page that can autoplay opens the native player in full screen by itself.
     */
    public static boolean isAutoFullScreenEnabled() {
        return config().getBoolean(KEY_AUTO_FULL_SCREEN, false);
    }

    public static void setAutoFullScreenEnabled(boolean enabled) {
        config().put(KEY_AUTO_FULL_SCREEN, enabled);
    }

    public static void setAutoFullScreenLevel(int level) {
        config().put(KEY_AUTO_FULL_SCREEN_LEVEL, level);
    }

    /**
     * How many times the player has offered to turn auto full screen on.
     */
    public static int getAutoFullScreenTipCount() {
        // Defaults to 0, so counting starts from zero on a fresh install.
        return config().getInt(KEY_AUTO_FULL_SCREEN_TIP_COUNT, 0);
    }

    public static void setAutoFullScreenTipCount(int count) {
        config().put(KEY_AUTO_FULL_SCREEN_TIP_COUNT, count);
    }

    /**
     * The global push setting (notices when followed anchors go live), on by default.
     */
    public static boolean isPushEnabled() {
        // Unlike the other switches here, push defaults to on when nothing is stored.
        return config().getBoolean(KEY_PUSH_ENABLED, true);
    }

    /**
     * Also records that the setting has been applied to the followed anchors, see
     * {@link #isPushSwitchOn()}.
     */
    public static void setPushEnabled(boolean enabled) {
        config().put(KEY_PUSH_ENABLED, enabled);
        // Written true whether push is being turned on or off. It marks that a choice was applied,
        // and the choice itself is under KEY_PUSH_ENABLED.
        config().put(KEY_PUSH_SWITCH_ON, true);
    }

    /**
     * False until {@link #setPushEnabled(boolean)} has run once.
     */
    public static boolean isPushSwitchOn() {
        return config().getBoolean(KEY_PUSH_SWITCH_ON, false);
    }

    /**
     * When the live list was last left, or -1 when no pause is pending.
     */
    public static long getPauseTime() {
        return config().getLong(KEY_PAUSE_TIME, -1L);
    }

    public static void setPauseTime(long time) {
        config().put(KEY_PAUSE_TIME, time);
    }

    public static boolean isSaveLastLog() {
        return config().getBoolean(KEY_SAVE_LAST_LOG, false);
    }

    public static void setSaveLastLog(boolean save) {
        config().put(KEY_SAVE_LAST_LOG, save);
    }

    public static boolean isPlayerGuideShown() {
        return config().getBoolean(KEY_PLAYER_GUIDE_SHOWN, false);
    }

    public static void setPlayerGuideShown(boolean shown) {
        config().put(KEY_PLAYER_GUIDE_SHOWN, shown);
    }

    public static boolean isFollowTipShown() {
        return config().getBoolean(KEY_FOLLOW_TIP_SHOWN, false);
    }

    public static void setFollowTipShown(boolean shown) {
        config().put(KEY_FOLLOW_TIP_SHOWN, shown);
    }

    /**
     * -1 when nothing is stored under the key.
     */
    public static long getLong(String key) {
        // Reads any caller-chosen key of the settings file, alongside the fixed keys above.
        return config().getLong(key, -1L);
    }

    public static void saveLong(String key, long value) {
        config().put(key, value);
    }

    /**
     * Kept in the separate play_position file, so URL keys can never collide with setting keys.
     * The caller picks what an unseen URL returns.
     */
    public static long getPlayPosition(String url, long defaultValue) {
        return SPUtils.getInstance(PLAY_POSITION_NAME).getLong(url, defaultValue);
    }

    public static void savePlayPosition(String url, long position) {
        // Overwrites any earlier position for the same URL. This class never removes entries.
        SPUtils.getInstance(PLAY_POSITION_NAME).put(url, position);
    }
}
