/*
 * Drives the game detail and player screen, with a DetailModel (the loader, cast at each use)
 * holding the game, platform, style and list items. A detail load stores the game, reloads the
 * player, broadcasts it as watched, builds header items by style and restarts the recommendation
 * pages, which then grow through loadNextPage. Playback gets its source either from a short
 * video's own stream url or from DetectEngine on the page url, and PlayerHelper groups it by
 * quality. Follow and collect toggles change the model and post events on the shared EventBus, and
 * the subscriptions made in attachView carry other screens' changes back. attachView composes with
 * the lifecycleProvider that setLifecycle stores, so setLifecycle must have run first.
 */
package com.fenrivio.zai.live.feature.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.event.CollectEvent;
import com.fenrivio.zai.live.event.DanmakuGameInfoRefresh;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.FollowEvent;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.GamePlatform;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.fenrivio.zai.live.share.ShareHelper;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.BroadcastHelper;
import com.fenrivio.zai.live.view.BarrageGuideHelper;
import com.nortebex.playerlib.utils.PlayerLog;
import com.sogo.detect.DetectEngine;
import com.sogo.detect.Resource;
import com.sogo.detect.ResultData;
import com.sogo.detect.exception.HosterOfflineException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenter extends BasePresenter {
    private static final String TAG = "DetailPresenter";
    /**
     * After a detail load the model's style is compared with STYLE_DETAIL: equal builds detail
     * header items, any other style (or null) builds video header items.
     */
    public static final String STYLE_DETAIL = "style_detail";
    public static final String STYLE_MIDDLE = "style_middle";

    /**
     * Filled by setLifecycle, not by the constructor shown here; both event streams in attachView
     * are composed with it.
     */
    LifecycleTransformer lifecycleProvider;
    /**
     * One-based recommendation page, reset to 1 by each successful detail load and advanced by
     * loadNextPage; the list callbacks read this field when they run, not the value at request
     * time.
     */
    int page = 1;

    public DetailPresenter(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    /**
     * Each call replaces the model with a fresh DetailModel, so game info, platform and list items
     * held by the previous model are dropped.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        loader = new DetailModel(lifecycleProvider);
    }

    @Override
    public void attachView(MvpView view) {
        super.attachView(view);

        // LIST events come from elsewhere and carry the new follow state. PLAYER events, which
        // toggleFollow here posts, only make the activity refresh its game list. Both streams end
        // with the activity's lifecycle.
        EventBus.getInstance().observe(FollowEvent.class)
                .compose(lifecycleProvider)
                .subscribe(new Consumer<FollowEvent>() {
                    @Override
                    public void accept(FollowEvent followEvent) throws Exception {
                        if (followEvent != null && viewRef != null) {
                            // The cast requires the attached view to be a DetailExoPlayerActivity;
                            // any other MvpView throws ClassCastException here, and the same holds
                            // for every viewRef cast below.
                            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                            if (activity != null) {
                                if (followEvent.from == FollowEvent.FROM.LIST) {
                                    activity.setFollowState(followEvent.isFollowed);
                                } else if (followEvent.from == FollowEvent.FROM.PLAYER) {
                                    activity.notifyGameListChanged();
                                }
                            }
                        }
                    }
                });

        EventBus.getInstance().observe(CollectEvent.class)
                .compose(lifecycleProvider)
                .subscribe(new Consumer<CollectEvent>() {
                    @Override
                    public void accept(CollectEvent collectEvent) throws Exception {
                        if (collectEvent != null && viewRef != null) {
                            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                            if (activity != null) {
                                if (collectEvent.from == CollectEvent.FROM.LIST) {
                                    // The model's follow and collect flags are re-read first, and
                                    // then the activity shows the collect value the event carries.
                                    refreshButtons();
                                    activity.setCollectState(collectEvent.isCollected);
                                } else if (collectEvent.from == CollectEvent.FROM.PLAYER) {
                                    activity.notifyGameListChanged();
                                }
                            }
                        }
                    }
                });
    }

    public GameInfo getGameInfo() {
        return ((DetailModel)loader).getGameInfo();
    }

    /**
     * Reports a danmaku button impression only when the game's source has a config entry with
     * danmaku enabled; with no entry nothing is reported.
     */
    private void reportDanmakuShow(GameInfo gameInfo){
        if (gameInfo != null){
            SourceConfigItem configItem = SourceConfigManager.getInstance().getSourceConfig(gameInfo.getSourcename_enum());
            if (configItem != null && configItem.isDanmakuEnable()){
                Stat.getInstance().danmakuBtnShow(gameInfo.getId());
            }
        }
    }

    /**
     * Fetches detail for the game the model already holds. On success the model is updated through
     * showGameInfo before reloadPlayer and the header builders run, so they see the fresh game and
     * style; partly is only passed on to reloadPlayer.
     */
    public void loadDetailInfo(final boolean partly) {
        ((DetailModel)loader).fetchDetail(((DetailModel)loader).getGameInfo(), new EmptyObserver<DataInfo<GameInfo>>(){
            @Override
            public void onNext(DataInfo<GameInfo> response) {
                PlayerLog.log(TAG, "getDetailInfo onNext response = " + response);
                // 10000 is the server's success code
                if(response != null && response.getCode() == 10000) {
                    GameInfo gameInfo = response.getDatas();
                    if(gameInfo != null) {
                        EventBus.getInstance().post(new DanmakuGameInfoRefresh(gameInfo));
                        showGameInfo(gameInfo);
                        if(viewRef != null) {
                            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                            if(activity != null) {
                                activity.reloadPlayer(partly);
                            }
                        }

                        broadcastWatched(gameInfo);
                        if(STYLE_DETAIL.equals(((DetailModel)loader).getStyle())) {
                            ((DetailModel)loader).buildHeaderItems(gameInfo);
                        } else {
                            ((DetailModel)loader).buildVideoHeaderItems(gameInfo);
                        }
                        // The reset must come before loadRecommends because the recommendation
                        // callbacks read this field to choose between the first-page error and
                        // disabling load more.
                        page = 1;
                        loadRecommends();
                        reportDanmakuShow(gameInfo);
                    } else if(viewRef != null) {
                        DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                        if(activity != null) {
                            activity.showDataError("很抱歉，数据加载失败，之后为您提供精彩内容");
                        }
                    }
                } else if(viewRef != null) {
                    DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                    if(activity != null) {
                        activity.showDataError("数据加载失败，之后为您提供精彩内容");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                PlayerLog.log(TAG, "getDetailInfo onError() called with: e = [" + e + "]");
                if(viewRef != null) {
                    DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                    if(activity != null) {
                        activity.showDataError("数据加载失败，之后为您提供精彩内容");
                    }
                }
            }
        });
    }

    /**
     * Runs after a source starts playing. A null platform leaves the stored one unchanged, and
     * showMoreDialog does nothing until a platform is stored.
     */
    public void loadPlatformInfo() {
        ((DetailModel)loader).fetchPlatform(new EmptyObserver<GamePlatform>(){
            @Override
            public void onNext(GamePlatform platform) {
                if(platform != null) {
                    ((DetailModel)loader).setPlatform(platform);
                    if(viewRef != null) {
                        DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                        if(activity != null) {
                            activity.setBarrageVisible(platform.isShow());
                        }
                    }
                }
            }
        });
    }

    /**
     * Null is ignored; otherwise the model's game is replaced and its style recomputed from it.
     */
    public void showGameInfo(GameInfo gameInfo) {
        if(gameInfo != null) {
            ((DetailModel)loader).setGameInfo(gameInfo);
            ((DetailModel)loader).updateStyle();
        }
    }

    /**
     * The whole GameInfo goes in the intent_watched_history extra and is sent with the application
     * context, so it works without a live activity.
     */
    private void broadcastWatched(GameInfo gameInfo){
        Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
        intent.putExtra("intent_watched_history", gameInfo);
        BroadcastHelper.sendBroadcast(App.getApp(), intent);
    }

    /**
     * The page is advanced before the fetch and never stepped back, so after a failed page the
     * next call asks for the following one.
     */
    public void loadNextPage() {
        page++;
        loadRecommends();
    }

    /**
     * Does nothing until the model holds a game. Example: page 1 with an empty list shows a data
     * error, while page 3 empty only turns load more off; in both cases addHeaderItems is given to
     * the activity instead of list items.
     */
    private void loadRecommends(){
        if(((DetailModel)loader).getGameInfo() != null){
            ((DetailModel)loader).fetchList(page, new EmptyObserver<DataInfo<List<GameInfo>>>(){
                @Override
                public void onNext(DataInfo<List<GameInfo>> response) {
                    if(viewRef != null) {
                        DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                        if(activity != null) {
                            if(response != null && response.getCode() == 10000) {
                                List<GameInfo> gameInfos = response.getDatas();
                                if(gameInfos != null && gameInfos.size() > 0) {
                                    ((DetailModel)loader).addListItems(gameInfos, page);
                                    activity.setGameList(((DetailModel)loader).getDetailItems());
                                    activity.setLoadMoreEnabled(true);
                                } else {
                                    ((DetailModel)loader).addHeaderItems(page);
                                    activity.setGameList(((DetailModel)loader).getDetailItems());
                                    if(page == 1) {
                                        activity.showDataError("精彩内容，稍后继续~");
                                    } else {
                                        activity.setLoadMoreEnabled(false);
                                    }
                                }
                            } else {
                                ((DetailModel)loader).addHeaderItems(page);
                                activity.setGameList(((DetailModel)loader).getDetailItems());
                                if(page == 1) {
                                    activity.showDataError("精彩内容，稍后继续~");
                                } else {
                                    activity.setLoadMoreEnabled(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    PlayerLog.log(TAG, "getRecommends onError e = " + e);
                    ((DetailModel)loader).addHeaderItems(page);
                    if(viewRef != null) {
                        DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                        if(activity != null) {
                            activity.setGameList(((DetailModel)loader).getDetailItems());
                            activity.clearGameList();
                            if(page == 1) {
                                activity.showDataError("加载失败，请稍后再试");
                            } else {
                                activity.setLoadMoreEnabled(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A short_video with a non-empty stream url plays it straight away as one medium-quality line;
     * any other game runs DetectEngine on its page url. On both paths a non-empty source leads to
     * playSource with playIfPause and then loadPlatformInfo.
     */
    public void playGame(boolean playIfPause) {
        final GameInfo gameInfo = getGameInfo();
        if(gameInfo != null) {
            // short videos carry a direct stream url; everything else goes through detection
            if("short_video".equals(gameInfo.getInfotype()) && !TextUtils.isEmpty(gameInfo.getStreamurl())) {
                if(viewRef != null) {
                    DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                    if(activity != null) {
                        activity.getCurrentPlayer();
                        activity.playSource(PlayerHelper.buildMultiQualitySource(buildResultList(gameInfo.getStreamurl())), playIfPause);
                        loadPlatformInfo();
                    }
                }
            } else {
                Resource res = new Resource(gameInfo.getUrl(), null, null);
                DetectEngine detectEngine = new DetectEngine(res);
                detectEngine.toObservable().subscribe(new Observer<List<ResultData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(List<ResultData> results) {
                        // Detection results can arrive after the activity is gone, so the view is
                        // looked up again here.
                        if(viewRef != null) {
                            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                            if(activity != null) {
                                activity.getCurrentPlayer();
                                // A null or empty result list is ignored: nothing plays and no
                                // message is shown; only onError shows detect text.
                                if (results != null && results.size() > 0) {
                                    activity.playSource(PlayerHelper.buildMultiQualitySource(results), playIfPause);
                                    loadPlatformInfo();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HosterOfflineException gets its own message; any other error gets the
                        // generic no-resource text.
                        String text = "很抱歉，没有为您找到合适的资源！";
                        if (e instanceof HosterOfflineException){
                            text = "很抱歉，该主播已经下线";
                        }
                        if(viewRef != null) {
                            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                            if(activity != null) {
                                activity.showDetectText(text);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
            }
        }
    }

    private List<ResultData> buildResultList(String url) {
        List<ResultData> res = new ArrayList<>();

        ResultData result = new ResultData();
        result.setLine("1");
        result.setQuality("medium");
        result.setAdtime("0");
        List<String> videoUrls = new ArrayList<>();
        videoUrls.add(url);
        result.setVideos(videoUrls);

        res.add(result);

        return res;
    }

    /**
     * Without a logged-in user it opens LoginActivity and changes nothing. Otherwise it flips the
     * model's follow state, posts a PLAYER FollowEvent with the new value and shows that value;
     * PLAYER events make subscribers such as the one in attachView refresh the game list.
     */
    public void toggleFollow() {
        if(viewRef != null) {
            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
            if(activity != null) {
                if(LoginManager.getInstance().getUserInfo2() == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                if(loader != null) {
                    DetailModel model = (DetailModel) loader;
                    if (model.getGameInfo() != null) {
                        model.toggleFollow();
                        EventBus.getInstance().post(new FollowEvent(FollowEvent.FROM.PLAYER, model.getGameInfo().getId(), ((DetailModel)loader).isFollowed()));
                        activity.setFollowState(((DetailModel)loader).isFollowed());
                    }
                }
            }
        }
    }

    /**
     * There is no login check here. The activity is given the model's collect state even when no
     * game is held and nothing was toggled.
     */
    public void toggleCollect() {
        if(loader != null) {
            DetailModel model = (DetailModel) loader;
            if(model.getGameInfo() != null) {
                model.toggleCollect();
                EventBus.getInstance().post(new CollectEvent(CollectEvent.FROM.PLAYER, model.getGameInfo().getId(), ((DetailModel)loader).isCollected()));
            }

            if(viewRef != null) {
                DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
                if(activity != null) {
                    activity.setCollectState(((DetailModel)loader).isCollected());
                }
            }
        }
    }

    public void share() {
        if(viewRef != null) {
            DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
            if(activity != null) {
                // The landing bundle is built from the game the model currently holds, and the
                // popup is anchored to the player view.
                ShareHelper.showSharePopup(activity, activity.getPlayerView(), ShareHelper.buildLandingBundle(((DetailModel)loader).getGameInfo()));
            }
        }
    }

    public void showMoreDialog() {
       // Needs a stored platform, which only loadPlatformInfo sets after playback starts; before
       // that the call does nothing.
       if(((DetailModel)loader).getPlatform() != null && viewRef != null) {
           DetailExoPlayerActivity activity = (DetailExoPlayerActivity) viewRef.get();
           if(activity != null) {
               BarrageGuideHelper.showBarrageGuide(activity, activity.getCurrentView(), ((DetailModel)loader).getPlatform(), ((DetailModel)loader).getGameInfo());
           }
       }
    }

    public void refreshDanmaku() {
        // Posts the current game info, which may be null before a detail load, then resolves the
        // source again with playIfPause false.
        EventBus.getInstance().post(new DanmakuGameInfoRefresh(getGameInfo()));
        playGame(false);
    }

    public void refreshButtons() {
        // The null check covers a presenter whose setLifecycle has not yet created a model.
        DetailModel model = (DetailModel) loader;
        if(model != null) {
            model.refreshFollowed();
            model.refreshCollected();
        }
    }
}
