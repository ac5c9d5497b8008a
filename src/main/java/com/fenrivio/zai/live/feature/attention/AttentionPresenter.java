/*
 * Loads and shapes data for three different views that share this presenter type: the
 * followed-anchors list, the ranking tab bar, and one game's paged commentator ranking. Each load
 * method asks AttentionModel for data through an anonymous EmptyObserver and turns the response
 * into typed list items. It then pushes them to the view held in viewRef, cast to the concrete
 * fragment that method expects, so a view must only call the methods meant for it. A single
 * pageNum counter is shared by the first-page and next-page video loads.
 */
package com.fenrivio.zai.live.feature.attention;

import com.fenrivio.zai.live.feature.attention.anchor.AnchorItem;
import com.fenrivio.zai.live.feature.attention.anchor.MyAnchorFragment;
import com.fenrivio.zai.live.feature.attention.ranking.RankingFragment;
import com.fenrivio.zai.live.feature.attention.subranking.RankingItem;
import com.fenrivio.zai.live.feature.attention.subranking.SubRankingFragment;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.CommentatorRankingGameList;
import com.fenrivio.zai.live.pojo.Display;
import com.fenrivio.zai.live.pojo.GameIndexData;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MyConcernData;
import com.fenrivio.zai.live.pojo.MyConcernDataItem;
import com.fenrivio.zai.live.pojo.Video;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class AttentionPresenter extends BasePresenter {
    private static final String TAG = "b";
    LifecycleTransformer lifecycleProvider;
    /**
     * Page of the video search last requested: reset to 1 by loadGameVideos and advanced by
     * loadMoreGameVideos.
     */
    int pageNum = 1;

    public AttentionPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * Replaces loader with an AttentionModel. Every load method casts loader to that type, so this
     * must run before any load.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        lifecycleProvider = lifecycle;
        loader = new AttentionModel(lifecycle);
    }

    public void loadConcern() {
        ((AttentionModel) loader).loadMyConcern(new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                showConcern((MyConcernData) o);
            }

            @Override
            public void onError(Throwable e) {
                // After the base error handling, the anchors view is told to show its no-network
                // tips.
                super.onError(e);
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((MyAnchorFragment) view).showNoNetTips();
                    }
                }
            }


            // A null response is dropped and the view is not updated.
            public void showConcern(MyConcernData data) {
                if (data != null)
                    AttentionPresenter.this.showConcern(data);
            }
        });
    }

    // item types: 1 header, 2 section title, 3 followed anchor, 4 recommended anchor, 5 divider
    private void showConcern(MyConcernData data) {
        // Builds the flat item list for the anchors view. The three flags mark sections that are
        // null or empty, and the first three blocks are mutually exclusive; each adds the followed
        // header plus a title per non-empty section. Example: two live anchors, none offline and
        // one recommended give the header, title 直播中, two type-3 items, a type-5 divider, header
        // 推荐主播 and one type-4 item, seven in all.
        MyConcernDataItem live = data.getLive();
        MyConcernDataItem no_live = data.getNo_live();
        MyConcernDataItem rec_zhubo = data.getRec_zhubo();
        List<AnchorItem<Object>> anchorItemList = new ArrayList<>();
        boolean hasNoLive = live == null || live.getData_list() == null || live.getData_list().size() <= 0;
        boolean hasNoNoLive = no_live == null || no_live.getData_list() == null || no_live.getData_list().size() <= 0;
        boolean hasNoRecommend = rec_zhubo == null || rec_zhubo.getData_list() == null || rec_zhubo.getData_list().size() <= 0;
        if (!hasNoLive && hasNoNoLive) {
            anchorItemList.add(new AnchorItem(1, 0, "我关注的主播"));
            anchorItemList.add(new AnchorItem(2, 0, "直播中"));
            for (GameInfo gameInfo : live.getData_list()) {
                anchorItemList.add(new AnchorItem(3, 0, gameInfo));
            }
        }
        if (hasNoLive && !hasNoNoLive) {
            anchorItemList.add(new AnchorItem(1, 0, "我关注的主播"));
            anchorItemList.add(new AnchorItem(2, 0, "未开播"));
            for (GameInfo gameInfo : no_live.getData_list()) {
                anchorItemList.add(new AnchorItem(3, 0, gameInfo));
            }
        }
        if (!hasNoLive && !hasNoNoLive) {
            anchorItemList.add(new AnchorItem(1, 0, "我关注的主播"));
            anchorItemList.add(new AnchorItem(2, 0, "直播中"));
            for (GameInfo gameInfo : live.getData_list()) {
                anchorItemList.add(new AnchorItem(3, 0, gameInfo));
            }
            anchorItemList.add(new AnchorItem(2, 0, "未开播"));
            for (GameInfo gameInfo : no_live.getData_list()) {
                anchorItemList.add(new AnchorItem(3, 0, gameInfo));
            }
        }
        if (!hasNoRecommend) {
            // The divider only appears when some followed section was added above it.
            if (!hasNoLive || !hasNoNoLive) {
                anchorItemList.add(new AnchorItem(5, 0, "推荐主播分割线"));
            }
            anchorItemList.add(new AnchorItem(1, 0, "推荐主播"));
            for (GameInfo gameInfo : rec_zhubo.getData_list()) {
                anchorItemList.add(new AnchorItem(4, 0, gameInfo));
            }
        }
        // The list is pushed even when empty, so a user with no follows and no recommendations
        // gets an empty list.
        if (viewRef != null) {
            MvpView view = viewRef.get();
            if (view != null) {
                ((MyAnchorFragment) view).showData(anchorItemList);
            }
        }
    }

    public void loadRanking() {
        ((AttentionModel) loader).loadRankingList(new EmptyObserver() {
            @Override
            public void onNext(Object o) {

                showRanking((CommentatorRankingGameList) o);

            }

            // Errors only get the base handling; the ranking view is not told.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }


            // Null data is ignored without updating the view.
            public void showRanking(CommentatorRankingGameList data) {
                if (data != null)
                    AttentionPresenter.this.showRanking(data);
            }
        });
    }

    /**
     * Only a non-empty game list is shown; otherwise the view is left unchanged.
     */
    private void showRanking(CommentatorRankingGameList data) {
        if (data.getAll_game() != null
                && data.getAll_game().size() > 0) {
            List<GameIndexData> tabList = data.getAll_game();
            GameIndexData tab = new GameIndexData("全部主播");
            // Inserts the all-anchors tab at index 0 of the response's own list, so the data
            // passed to updateData includes it too. Games [A, B] become tabs [全部主播, A, B] with
            // three fragments.
            tabList.add(0, tab);

            ArrayList<String> tabs = new ArrayList<>();
            ArrayList<SubRankingFragment> idxFragmentsList = new ArrayList<>();
            // Tabs and fragments are built in the same order, so position i in one matches
            // position i in the other, and each fragment is keyed by its game name.
            for (int i = 0; i < data.getAll_game().size(); i++) {
                GameIndexData gameInfo = data.getAll_game().get(i);
                SubRankingFragment rankingFragment2 = SubRankingFragment.newInstance2(gameInfo.getName());
                idxFragmentsList.add(rankingFragment2);
                tabs.add(gameInfo.getName());
            }
            if (viewRef != null) {
                MvpView view = viewRef.get();
                if (view != null) {
                    ((RankingFragment) view).updateData(data, idxFragmentsList, tabs);
                }
            }
        }
    }


    /**
     * Starts a fresh first page for a tab name; id must not be null, since equals is called on it.
     */
    public void loadGameVideos(String id) {
        pageNum = 1;
        // the "all anchors" tab requests without a game filter
        if (id.equals("全部主播"))
            id = null;
        ((AttentionModel) loader).loadVideos(id, pageNum, new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                showGameVideos((Video) o);
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page shows the no-data state.
                super.onError(e);
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((SubRankingFragment) view).showNoData(true);
                    }
                }
            }

            public void showGameVideos(Video videoBean) {
                if (videoBean != null) {
                    Display commentators = videoBean.getCommentators();
                    if (commentators != null) {
                        List<GameInfo> gameInfoList = commentators.getGameinfo();
                        if (gameInfoList != null && gameInfoList.size() > 0) {
                            if (viewRef != null) {
                                MvpView view = viewRef.get();
                                if (view != null) {
                                    // allnum must be a decimal integer string, or parseInt throws
                                    // a NumberFormatException.
                                    int total = Integer.parseInt(commentators.getAllnum());
                                    List<RankingItem<Object>> items = new ArrayList<>();
                                    // With three or more entries, the first three form one
                                    // top-three item and the rest follow singly: five entries give
                                    // one TYPE_TOP_THREE item and two TYPE_ITEM items. Fewer than
                                    // three entries are all plain items.
                                    if (gameInfoList.size() >= 3) {
                                        // subList returns views backed by the response list rather
                                        // than copies.
                                        List<GameInfo> topThree = gameInfoList.subList(0, 3);
                                        List<GameInfo> rest = gameInfoList.subList(3, gameInfoList.size());
                                        items.add(new RankingItem(RankingItem.TYPE_TOP_THREE, 0, topThree));
                                        for (GameInfo gameInfo : rest) {
                                            items.add(new RankingItem(RankingItem.TYPE_ITEM, 0, gameInfo));
                                        }
                                    } else {
                                        for (GameInfo gameInfo : gameInfoList) {
                                            items.add(new RankingItem(RankingItem.TYPE_ITEM, 0, gameInfo));
                                        }
                                    }
                                    ((SubRankingFragment) view)
                                            .showData(items, total);
                                }
                            }

                        } else if (viewRef != null) {
                            // An empty or missing list shows the no-data state.
                            MvpView view = viewRef.get();
                            if (view != null) {
                                ((SubRankingFragment) view).showNoData(true);
                            }
                        }
                    }

                } else if (viewRef != null) {
                    // A null response also shows the no-data state, while a response whose
                    // commentators field is null updates nothing.
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((SubRankingFragment) view).showNoData(true);
                    }
                }
            }
        });
    }

    public void loadMoreGameVideos(String id) {
        // The page number advances before the request, so the first call after loadGameVideos asks
        // for page 2.
        pageNum++;
        if (id.equals("全部主播"))
            id = null;
        ((AttentionModel) loader).loadVideos(id, pageNum, new EmptyObserver() {
            @Override
            public void onNext(Object o) {

                showMoreGameVideos((Video) o);
            }

            @Override
            public void onError(Throwable e) {
                // A failed page stops further load-more attempts in the adapter.
                super.onError(e);
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((SubRankingFragment) view).adapter.setLoadMoreEnabled(false);
                    }
                }
            }

            public void showMoreGameVideos(Video videoBean) {
                if (videoBean != null) {
                    Display commentators = videoBean.getCommentators();
                    if (commentators != null) {
                        List<GameInfo> gameInfoList = commentators.getGameinfo();
                        if (gameInfoList != null && gameInfoList.size() > 0) {
                            if (viewRef != null) {
                                MvpView view = viewRef.get();
                                if (view != null) {
                                    // Later pages are appended as plain items only; no top-three
                                    // grouping is applied.
                                    List<RankingItem<Object>> items = new ArrayList<>();
                                    for (GameInfo gameInfo : gameInfoList) {
                                        items.add(new RankingItem(RankingItem.TYPE_ITEM, 0, gameInfo));
                                    }
                                    ((SubRankingFragment) view).appendData(items);
                                }
                            }

                        } else if (viewRef != null) {
                            // An empty page means the end of the results, so load-more is switched
                            // off.
                            MvpView view = viewRef.get();
                            if (view != null) {
                                ((SubRankingFragment) view).adapter.setLoadMoreEnabled(false);
                            }
                        }
                    }

                }

            }
        });
    }
}
