/*
 * Turns a video tap, an ad click or a Umeng push message into an Activity launch. Video taps go
 * through play(), which checks the network, broadcasts the watched item, records a stat and then
 * decides whether WebPlayerActivity should open its local player. Push handling parses the
 * message's custom JSON into UPushCustomAction and branches on its action and custom type, falling
 * back to HomeAcitivity whenever something is missing or malformed. Launches from push set
 * FLAG_ACTIVITY_NEW_TASK because the context there need not be an Activity, and most of them add a
 * "from" extra of "umeng_push".
 */
package com.fenrivio.zai.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.playlist.detail.SingleDetailActivity;
import com.fenrivio.zai.live.feature.sourceremind.SourceRemindActivity;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.pojo.UPushCustomAction;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.web.TitleWebActivity;
import com.fenrivio.zai.live.web.WebActivity;
import com.fenrivio.zai.live.web.WebGameActivity;
import com.fenrivio.zai.live.web.WebPlayerActivity;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class JumpUtil {

    private static final String TAG = "JumpUtil";

    /**
     * 点击视频跳转到播放页
     */
    public static void play(Context context, GameInfo gameInfo, String from) {
        // When offline the user only gets a toast; no broadcast, stat or launch happens.
        if(!NetworkUtils.isConnected()){
            ToastUtils.showToast(context,false, "网络状态异常，请检查网络设置");
            return;
        }

        // The item is broadcast locally before the player is chosen, so it is sent on both player
        // paths.
        Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
        intent.putExtra("intent_watched_history", gameInfo);
        App.getApp().sendLocalBroadcast(intent);

        Stat.getInstance().playVideo(gameInfo.getInfotype(), gameInfo.getName(), gameInfo.getId(),
                gameInfo.getUrl(), gameInfo.getTitle(), from);

        SourceConfigItem sourceConfig = getSourceConfig(gameInfo);
        // App.enterPlayOptimization overrides the source config: when it is set, the local player
        // is always requested. Otherwise a source with useHtml5 true gets false and any other
        // source gets true. Example: flag false and useHtml5 true gives need_open_local_player
        // false.
        if(App.enterPlayOptimization){
            openPlayer(context, gameInfo, true);
        }else {
            if(sourceConfig.isUseHtml5()){
                openPlayer(context, gameInfo, false);
            }else {
                openPlayer(context, gameInfo, true);
            }
        }

    }

    /**
     * @param validEnterPlayOptimization   是否需要打开本地播放器
     */
    private static void openPlayer(Context context, GameInfo gameInfo, boolean validEnterPlayOptimization) {
        // Both branches of play() reach this one Activity; only the need_open_local_player extra
        // differs.
        Intent intent = new Intent(context, WebPlayerActivity.class);
        intent.putExtra("intent_game_info", gameInfo);
        intent.putExtra("need_open_local_player", validEnterPlayOptimization);
        context.startActivity(intent);
    }

    public static void openWebPlayerDirect(Context context, GameInfo gameInfo){
        // Clearing the global flag also changes later play() calls, which then follow each
        // source's useHtml5 setting until something sets the flag again. No need_open_local_player
        // extra is sent here.
        App.enterPlayOptimization = false;
        Intent intent = new Intent(context, WebPlayerActivity.class);
        intent.putExtra("intent_game_info", gameInfo);
        context.startActivity(intent);
    }

    private static SourceConfigItem getSourceConfig(GameInfo gameInfo) {
        String sourceId = gameInfo.getSourcename_enum();
        SourceConfigItem sourceConfig = SourceConfigManager.getInstance().getSourceConfig(sourceId);
        // A source enum with no stored config gets one built from the item's own fields, with
        // redirect tag and danmu switch set to "0", so play() always receives a config.
        if (sourceConfig == null){
            sourceConfig = new SourceConfigItem();
            sourceConfig.setSourceName(gameInfo.getSourcename());
            sourceConfig.setUseHtml5(gameInfo.getUsehtml5());
            sourceConfig.setSourceEnum(gameInfo.getSourcename_enum());
            sourceConfig.setRedirectTag("0");
            sourceConfig.setDanmuSwitch("0");
        }
        return sourceConfig;
    }


    /**
     * 点击广告跳转
     */
    public static void handleAdClick(AD ad, Activity context, int from) {
        // A null ad or context does nothing, not even the stat. Any type other than 1, 3 or 4
        // opens no screen, but the click is still counted.
        if (ad != null && context != null) {
            Intent intent;
            switch (ad.getType()) {
                case 1: //内嵌页面
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", ad.getUrl());
                    intent.putExtra("hideTitle", true);
                    intent.putExtra("ad", ad);
                    intent.putExtra("from", from);
                    context.startActivity(intent);
                    break;
                case 3: //游戏
                    // Type 3 needs a logged-in user; without one, the ad and its from value go to
                    // LoginActivity instead. Type 4 opens the game directly even when getUserInfo2
                    // returns null.
                    if (LoginManager.getInstance().getUserInfo2() == null) { //未登录，跳转登录界面
                        intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("ad", ad);
                        intent.putExtra("from", from);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, WebGameActivity.class);
                        intent.putExtra("user", LoginManager.getInstance().getUserInfo2());
                        intent.putExtra("ad", ad);
                        intent.putExtra("from", from);
                        context.startActivity(intent);
                    }
                    break;
                case 4: //游戏
                    intent = new Intent(context, WebGameActivity.class);
                    intent.putExtra("user", LoginManager.getInstance().getUserInfo2());
                    intent.putExtra("ad", ad);
                    intent.putExtra("from", from);
                    context.startActivity(intent);
                    break;
            }
            Stat.getInstance().adClick(ad);
        }
    }

    /**
     * 处理友盟推送消息<br>
     */
    public static void handlePushMessage(Context context, UMessage uMessage) {
        if (context == null) {
            return;
        }
        // A null message, an empty custom payload, JSON that cannot be parsed or a missing action
        // all end on the home screen.
        if (uMessage == null) {
            //启动应用首页
            openHome(context);
            return;
        }
        if (TextUtils.isEmpty(uMessage.custom)) {
            //启动应用首页
            openHome(context);
            return;
        }
        Gson gson = new Gson();
        UPushCustomAction uPushCustomAction;
        try {
            // Malformed JSON makes Gson throw a subtype of JsonParseException, which is caught
            // here and sent down the null path.
            uPushCustomAction = gson.fromJson(uMessage.custom, UPushCustomAction.class);
        } catch (JsonParseException e) {
            uPushCustomAction = null;
        }
        if (uPushCustomAction == null || uPushCustomAction.getAction() == null) {
            //启动应用首页
            openHome(context);
            return;
        }
        switch (uPushCustomAction.getAction()) {
            case "open_url":
                //打开web链接
                if(!TextUtils.isEmpty(uPushCustomAction.getUrl())){
                    openTitleWeb(context, uPushCustomAction.getUrl());
                }else{
                    openHome(context);
                }
                break;
            case "go_custom":
                //打开客户端页面
                if(uPushCustomAction.getCustom() != null && uPushCustomAction.getCustom().getType() != null) {
                    UPushCustomAction.CustomBean customBean = uPushCustomAction.getCustom();
                    switch (customBean.getType()) {
                        // Type 1 needs non-empty data to use as the detail id and goes home
                        // otherwise. Type 2 passes its data as "filmids" even when it is empty.
                        case "1":
                            if(!TextUtils.isEmpty(customBean.getData())){
                                startActivityWithExtra(context, "id", customBean.getData(),
                                        SingleDetailActivity.class, "umeng_push");
                            } else{
                                openHome(context);
                            }
                            break;
                        case "2":
                            startActivityWithExtra(context, "filmids", customBean.getData(), SourceRemindActivity.class, "umeng_push");
                            break;
                        case "3":
                            // Type 3 opens nothing right away; the player appears only after the
                            // detail request succeeds.
                            requestAndOpenGame(context, customBean.getData(), "umeng_push");
                            break;
                        default:
                            //启动应用首页
                            openHome(context);
                    }
                } else {
                    //启动应用首页
                    openHome(context);
                }
                break;
            case "open_activity":
                if(!TextUtils.isEmpty(uPushCustomAction.getPackageName()) &&
                        !TextUtils.isEmpty(uPushCustomAction.getClassName())){
                    //打开指定Activity
                    openActivityByClassName(context, uPushCustomAction.getPackageName(),
                            uPushCustomAction.getClassName());
                }else{
                    openHome(context);
                }
                break;
            // open_app shares the default branch with every action it does not recognise.
            case "open_app":
            default:
                //启动应用首页
                openHome(context);
        }

    }

    /**
     * 打开详情页播放器
     */
    public static void openDetailPlayer(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, DetailExoPlayerActivity.class);
        // NEW_TASK allows this launch from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_game_info", gameInfo);
        context.startActivity(intent);
    }

    /**
     * 从push进详情页播放器
     */
    private static void openDetailPlayerFromPush(Context context, GameInfo gameInfo) {
        // Same launch as openDetailPlayer plus a "from" of "umeng_push"; only the push game path
        // uses it.
        Intent intent = new Intent(context, DetailExoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_game_info", gameInfo);
        intent.putExtra("from", "umeng_push");
        context.startActivity(intent);
    }

    /**
     * 启动Activity并添加extra数据
     */
    private static void startActivityWithExtra(Context context, String key,
                                               String value, Class destCls, String from) {
        Intent intent = new Intent(context, destCls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty key skips the value, so only the "from" extra is sent.
        if(!TextUtils.isEmpty(key)){
            intent.putExtra(key, value);
        }
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 按包名和类名打开指定Activity
     */
    private static void openActivityByClassName(Context context, String packageName, String className){
        Intent intent = new Intent();
        // The target is whatever package and class the push named. If no such Activity exists,
        // startActivity throws ActivityNotFoundException, which this method does not catch.
        intent.setClassName(packageName, className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openTitleWeb(Context context, String url){
        Intent intent = new Intent(context, TitleWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("from", "umeng_push");
        context.startActivity(intent);
    }

    /**
     * 启动首页
     */
    public static void openHome(Context context) {
        Intent intent = new Intent(context, HomeAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openFullScreenPlayer(Context context, GameInfo gameInfo){
        Toast.makeText(App.getApp(), "I am opening full screen player now", Toast.LENGTH_SHORT).show();
    }

    private static void requestAndOpenGame(Context context, String gameId, String from) {
        // Requests the item by id with type "live". The detail player opens only when the response
        // is non-null, its code is 10000 and it carries data.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", gameId);
        map.put("type", "live");
        ApiClient.getApi().getDetail(map)
                .compose(new SchedulersTransformer<DataInfo<GameInfo>>())
                .subscribe(new Observer<DataInfo<GameInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataInfo<GameInfo> value) {
                        if (value != null && value.getCode() == 10000 && value.getDatas() != null) {
                            GameInfo gameInfo = value.getDatas();
                            openDetailPlayerFromPush(context, gameInfo);
                        }
                    }

                    // Errors are dropped, so the user sees neither the player nor the home screen.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
