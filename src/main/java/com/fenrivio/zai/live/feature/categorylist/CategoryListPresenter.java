/*
 * Loads a game's commentator live list and its video list one page at a time and hands the rows to
 * the attached fragment. Each list keeps its own page counter: a refresh resets the counter to 1
 * and replaces the list, while a load-more advances it and appends. Requests go through the
 * CategorySearchModel held in loader, and each observer checks the response before wrapping each
 * GameInfo in a CategoryItem. A failed refresh shows the fragment's no-data view, and a failed
 * load-more turns off further paging.
 */
package com.fenrivio.zai.live.feature.categorylist;

import com.fenrivio.zai.live.feature.categorylist.fragment.TabLiveFragment;
import com.fenrivio.zai.live.feature.categorylist.fragment.TabVideoFragment;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.Video;
import com.fenrivio.zai.live.statistics.Stat;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class CategoryListPresenter extends BasePresenter {
    private static final String TAG = "b";

    /**
     * The last requested page of the live list; refreshLiveList resets it and loadMoreLiveList
     * advances it.
     */
    int livePage;
    /**
     * The same kind of counter for the video list.
     */
    int videoPage;

    public CategoryListPresenter(LifecycleTransformer lifecycle) {
        super( lifecycle );
    }
    /**
     * Assigns loader. Every request method casts it to CategorySearchModel, so it must be of this
     * type before any request is made.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new CategorySearchModel(lifecycle);
    }

    public void refreshLiveList(final String gameName){
        livePage = 1;
        // The statistics call records the page number and whether this is a refresh or a
        // load-more.
        Stat.getInstance().getLiveVideoList(gameName , livePage + "","refresh");
        ((CategorySearchModel) loader).searchLiveByGame(gameName, livePage, new EmptyObserver(){
            @Override
            public void onNext(Object obj) {
                handleResponse((Video) obj);
            }

            @Override
            public void onError(Throwable e) {
                showLiveError();
            }
            private void handleResponse(Video video) {
                // A null response, a missing commentators block and an empty list all count as no
                // data and show the empty view.
                if (video == null || video.getCommentators() == null) {
                    showLiveError();
                    return;
                }

                List<GameInfo> gameInfos = video.getCommentators().getGameinfo();
                if (gameInfos == null || gameInfos.size() <= 0) {
                    showLiveError();
                    return;
                }

                List categoryItems = new ArrayList();
                for (GameInfo gameInfo :gameInfos){
                    // Every live entry uses the same type code, 2.
                    categoryItems.add(new CategoryItem( 2,1,gameInfo ));
                }
                // The view may be gone by the time the response arrives, so the result is dropped
                // when the reference is null or cleared. The view must be a TabLiveFragment here.
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null){
                        ((TabLiveFragment)view).showLiveList(categoryItems);
                    }

                }
            }
        });
    }

    public void loadMoreLiveList(final String gameName){
        // The page advances before the request and steps back if the request fails.
        livePage ++;
        Stat.getInstance().getLiveVideoList(gameName , livePage + "","loadMore");
        ((CategorySearchModel) loader).searchLiveByGame(gameName, livePage, new EmptyObserver(){
            @Override
            public void onNext(Object obj) {
                handleResponse((Video) obj);
            }

            @Override
            public void onError(Throwable e) {
                // Only a request error steps the page back; an empty or malformed response keeps
                // the advanced page and stops paging instead. Example: if page 3 fails, livePage
                // returns to 2, so the next load-more asks for page 3 again.
                livePage --;
                showVideoError();
            }
            private void handleResponse(Video video) {
                if (video == null || video.getCommentators() == null) {
                    showVideoError();
                    return;
                }

                List<GameInfo> gameInfos = video.getCommentators().getGameinfo();
                if (gameInfos == null  || gameInfos.size() <= 0 ) {
                    showVideoError();
                    return;
                }

                List categoryItems = new ArrayList();
                for (GameInfo gameInfo :gameInfos){
                    categoryItems.add(new CategoryItem( 2,1,gameInfo ));
                }

                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null){
                        ((TabLiveFragment)view).appendLiveList(categoryItems);
                    }

                }
            }
        });
    }

    public void refreshVideoList(final String gameName){

        videoPage = 1;
        Stat.getInstance().getVideoList(gameName , videoPage + "","refresh");
        ((CategorySearchModel) loader).searchVideosByGame(gameName, videoPage, new EmptyObserver(){
            @Override
            public void onNext(Object obj) {
                handleResponse((Video) obj);
            }

            @Override
            public void onError(Throwable e) {
                // A failed video refresh also goes through showLiveError, which picks the fragment
                // by its type.
                showLiveError();
            }
            private void handleResponse(Video video) {
                if (video == null || video.getVideos() == null) {
                    showLiveError();
                    return;
                }

                List<GameInfo> gameInfos = video.getVideos().getGameinfo();
                if (gameInfos == null  || gameInfos.size() <= 0 ) {
                    showLiveError();
                    return;
                }

                List categoryItems = new ArrayList();
                // first item carries the game name
                categoryItems.add(new CategoryItem( 1,1,gameName ));
                for (GameInfo gameInfo :gameInfos){
                    // Entries whose infotype is "live" get code 4 and all others get code 3, so a
                    // refresh yields the name row followed by one row per GameInfo.
                    if ("live".equals(gameInfo.getInfotype())) {
                        categoryItems.add(new CategoryItem(4, 1, gameInfo));
                    }else{
                        categoryItems.add(new CategoryItem(3, 1, gameInfo));
                    }
                }

                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null){
                        ((TabVideoFragment)view).showVideoList(categoryItems);
                    }

                }
            }
        });
    }

    public void loadMoreVideoList(final String gameName){
        // Load-more pages carry no game-name row; they only append entries.
        videoPage ++;
        Stat.getInstance().getVideoList(gameName , videoPage + "","loadMore");
        ((CategorySearchModel) loader).searchVideosByGame(gameName, videoPage, new EmptyObserver(){
            @Override
            public void onNext(Object obj) {
                handleResponse((Video) obj);
            }

            @Override
            public void onError(Throwable e) {
                videoPage --;
                showVideoError();
            }
            private void handleResponse(Video video) {
                if (video == null || video.getVideos() == null) {
                    showVideoError();
                    return;
                }

                List<GameInfo> gameInfos = video.getVideos().getGameinfo();
                if (gameInfos == null  || gameInfos.size() <= 0 ) {
                    showVideoError();
                    return;
                }

                List categoryItems = new ArrayList();
                for (GameInfo gameInfo :gameInfos){
                    if ("live".equals(gameInfo.getInfotype())) {
                        categoryItems.add(new CategoryItem(4, 1, gameInfo));
                    }else{
                        categoryItems.add(new CategoryItem(3, 1, gameInfo));
                    }
                }

                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null){
                        ((TabVideoFragment)view).appendVideoList(categoryItems);
                    }
                }

            }
        });
    }

    /**
     * Shows the empty view of whichever fragment is attached. Any view that is not a
     * TabLiveFragment is treated as a TabVideoFragment.
     */
    private void showLiveError(){
        if (viewRef != null) {
            MvpView view = viewRef.get();
            if (view != null){
                if (view instanceof TabLiveFragment) {
                    ((TabLiveFragment) view).setNoDataVisible(true);
                }else{
                    ((TabVideoFragment) view).setNoDataVisible(true);
                }
            }
        }
    }
    /**
     * Stops paging by clearing the has-more flag on the attached fragment's adapter, using the
     * same fragment-type rule as showLiveError.
     */
    private void showVideoError(){
        if (viewRef != null) {
            MvpView view = viewRef.get();
            if (view != null){
                if (view instanceof TabLiveFragment) {
                    ((TabLiveFragment) view).adapter.setHasMore(false);
                }else{
                    ((TabVideoFragment) view).adapter.setHasMore(false);
                }
            }
        }
    }
}
