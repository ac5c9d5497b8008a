/*
 * Shows search results for one keyword in three tabs: live streams in a grid, and anchors and
 * videos in load-more lists, each fed from its own page item of a search response. reload() resets
 * pages, sort keys, adapters and titles, then search() sends one combined request whose handler
 * fills all three adapters and opens the tab the server recommends, or else the first tab that has
 * data. Later per-tab requests (loadLive, loadAnchor, loadVideo) come from scrolling to the end of
 * a list or from choosing an option in the platform popup. Each one replaces that tab's page item,
 * refills its adapter and switches to that tab. All requests are queued under FRAGMENT_TAG, so
 * onStop cancels them together, and every request reads the keyword stored by setKeyword.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameBean;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.PageItem;
import com.evrovan.gameworld.pojo.SearchResultData;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.adapter.AnchorAdapter;
import com.evrovan.gameworld.ui.adapter.GameInfoAdapter;
import com.evrovan.gameworld.ui.adapter.VideoAdapter;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.PlatformPopup;
import com.evrovan.gameworld.ui.view.gridview.GridLoadMoreFooter;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.evrovan.gameworld.ui.view.gridview.ScrollLoadListener;
import com.evrovan.gameworld.ui.view.gridview.LoadMoreListener;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Tag under which every request of this fragment is queued, and under which onStop cancels
     * them all at once.
     */
    public static final String FRAGMENT_TAG = SearchResultFragment.class
            .getSimpleName();
    private TextView allEmptyView, singleEmptyView;
    public View rootView, separatorView;
    private String keyword;
    private LinearLayout contentLayout, emptyLayout, singleEmptyLayout;
    private RadioButton liveRadio, anchorRadio, videoRadio;
    private RadioGroup radioGroup;

    private GridViewWithHeaderAndFooter gridView;
    private LoadMoreListView anchorListView, videoListView;

    private GameInfoAdapter liveAdapter;
    private AnchorAdapter anchorAdapter;
    private VideoAdapter videoAdapter;

    /**
     * Hidden by the combined search's result handler or by showSearchEmpty; the per-tab requests
     * do not touch it.
     */
    private LoadingViewWithText loadingView;

    /**
     * Kept as a field so the grid's load-more callback and loadLive's callbacks can end the
     * footer's loading state.
     */
    ScrollLoadListener scrollListener;

    private LinearLayout platformLayout;
    private ImageView arrowView;
    private TextView platformNameView;
    private RelativeLayout sortLayout;
    private PlatformPopup platformPopup;

    /**
     * Sort keys sent with the per-tab requests; resetFilters restores these same defaults. The
     * anchor key is the chosen popup position as text; the video key is "1" for the first popup
     * option and "0" for any other.
     */
    private String liveSortKey = "";
    private String anchorSortKey = "0";
    private String videoSortKey = "1";

    /**
     * Page counters per tab. Before a further page is loaded, the counter is set from the last
     * response's pageNo plus one, so these start values matter only until the first response.
     */
    private int livePage = 1, anchorPage = 1, videoPage = 1;
    /**
     * Recommended tab from the combined response, 0-based; -1 means none, and it goes back to -1
     * once the recommendation has been applied.
     */
    int recTab = -1;
    /**
     * Last page item received per tab. A null item means that tab has no results, which decides
     * which tabs showFirstAvailableTab and showTabForRec may open; the item's has_next and pageNo
     * drive loading more.
     */
    PageItem<List<GameBean>> liveData, anchorData, videoData;

    /**
     * Text that updateTitle puts in platformNameView for each tab. The anchor and video titles
     * come from the chosen popup item; the live title is only ever set to empty.
     */
    String liveTitle = "", anchorTitle = "", videoTitle = "";

    /**
     * Tab ids, also passed to the popup as its type and matched against platformPopup.selectedTab
     * as cases 1, 2 and 3.
     */
    private static final int TAB_LIVE = 1;
    private static final int TAB_ANCHOR = 2;
    private static final int TAB_VIDEO = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only stores the keyword; nothing is sent until reload or search runs.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Resets only the counters; the page actually requested for a further page comes from the last
     * response.
     */
    public void resetPages() {
        livePage = 1;
        anchorPage = 1;
        videoPage = 1;
    }

    private void resetFilters() {
        liveSortKey = "";
        anchorSortKey = "0";
        videoSortKey = "1";
    }

    /**
     * Empties each adapter that exists, sets it again on its view and scrolls back to the top, so
     * rows from an earlier search don't stay visible while a new one loads.
     */
    private void clearAdapters() {
        if (liveAdapter != null) {
            liveAdapter.clear();
            gridView.setAdapter(liveAdapter);
            gridView.setSelection(0);
        }
        if (anchorAdapter != null) {
            anchorAdapter.clear();
            anchorListView.setAdapter(anchorAdapter);
            anchorListView.setSelection(0);
        }
        if (videoAdapter != null) {
            videoAdapter.clear();
            videoListView.setAdapter(videoAdapter);
            videoListView.setSelection(0);
        }
    }

    public void clearTitles() {
        liveTitle = "";
        anchorTitle = "";
        videoTitle = "";
    }

    /**
     * Starts a fresh search for the stored keyword. All per-tab state goes back to defaults first,
     * so the combined response fills empty adapters with keepPosition false.
     */
    public void reload() {
        resetPages();
        resetFilters();
        clearAdapters();
        clearTitles();

        // The views are looked up again only when emptyLayout has not yet been found for this
        // instance.
        if (emptyLayout == null){
            initViews();
        }

        // Both empty layouts are hidden here; showSearchEmpty or showEmptyState brings one back if
        // the response has nothing to show.
        emptyLayout.setVisibility(View.GONE);
        singleEmptyLayout.setVisibility(View.GONE);

        search(keyword);

    }

    public void search(String keyword) {

        // One request for all three tabs. Only the keyword is sent; the per-tab sort keys and page
        // numbers are not used here.
        ApiRequest<SearchResultData> request = RequestFactory.searchAll(keyword,
                "", "", "", "", "", "", "", null, null, null,
                new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((SearchResultData) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed request is treated like an empty result, and showSearchEmpty
                        // picks the message by network state.
                        showSearchEmpty();

                    }

                    // Stores all three page items before filling, because fillLive, fillAnchor,
                    // fillVideo and the tab choosers read these fields rather than the response.
                    public void handleResult(SearchResultData data) {
                        recTab = data.getRec_tab();

                        videoData = data.getVideo();
                        anchorData = data.getAnchor();
                        liveData = data.getLive();

                        loadingView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        // The whole-page empty view appears only when every tab is null. A single
                        // tab that is null is skipped by its fill method and is never chosen as
                        // the tab to show.
                        if (liveData == null && anchorData == null && videoData == null){
                            showSearchEmpty();
                        }else{
                            // keepPosition false means each adapter gets only this page's rows and
                            // scrolls to its top.
                            fillLive(false);
                            fillAnchor(false);
                            fillVideo(false);

                            // the recommended tab is 0-based, the tab ids start at 1
                            if (recTab >= 0 && recTab <= 2){
                                // Example: rec_tab 1 becomes tab 2, which opens TAB_ANCHOR if
                                // anchors came back and otherwise the first tab with data. Setting
                                // recTab to -1 marks the recommendation as used.
                                showTabForRec(recTab + 1);

                                recTab = -1;
                            }else{
                                // Values outside 0 to 2, including the default -1, fall back to
                                // the first tab with data.
                                showFirstAvailableTab();
                            }
                        }


                    }
                });

        // Queued under FRAGMENT_TAG so onStop can cancel it together with the per-tab requests.
        RequestManager.getInstance().add(request, FRAGMENT_TAG);
    }

    /**
     * Opens the given tab only if its page item is non-null, and otherwise the first tab with data
     * in live, anchor, video order; ids other than 1 to 3 change nothing.
     */
    private void showTabForRec(int tab) {
        switch (tab) {
            case TAB_LIVE:
                if (liveData != null) {
                    showTab(tab);
                } else {
                    showFirstAvailableTab();
                }
                break;
            case TAB_ANCHOR:
                if (anchorData != null) {
                    showTab(tab);
                } else {
                    showFirstAvailableTab();
                }
                break;
            case TAB_VIDEO:
                if (videoData != null) {
                    showTab(tab);
                } else {
                    showFirstAvailableTab();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks live, then anchor, then video. If all three are null, no tab is changed.
     */
    private void showFirstAvailableTab() {
        if (liveData != null){
            showTab(TAB_LIVE);
        }else if (anchorData != null){
            showTab(TAB_ANCHOR);
        }else if (videoData != null){
            showTab(TAB_VIDEO);
        }
    }

    /**
     * Hides the tab content and the loading view for a whole-page message: "no result" when the
     * network is up, and a busy-data message when it is down.
     */
    private void showSearchEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        if (NetStatusReceiver.isNetworkAvailable()) {
            allEmptyView.setText(R.string.search_no_result);
        } else {
            allEmptyView.setText(R.string.string_http_data_busy);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onViewCreated, after rootView is
        // set here.
        rootView = inflater.inflate(R.layout.gw_fragment_search_result, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews has to run before reload, because reload, showTab and the fill methods use the
        // views and adapters it creates.
        initViews();

        reload();

    }

    /**
     * findViews runs first because the setup methods and the popup's dismiss listener use its
     * fields. The three adapters are created here, so the later clear and fill calls find them.
     */
    private void initViews() {
        findViews();
        setupGridView();
        setupAnchorList();
        setupVideoList();
        setupPlatformPopup();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard on the content layout's window whenever the fragment pauses.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), 0);
    }

    /**
     * Builds the sort popup. An item click reloads page 1 of the tab whose options the popup
     * holds, using the newly chosen option.
     */
    private void setupPlatformPopup() {
        platformPopup = new PlatformPopup(getActivity());

        platformPopup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The branches use the same ids as TAB_LIVE, TAB_ANCHOR and TAB_VIDEO,
                        // which showTab passes to the popup through updatePlatformOptions.
                        platformPopup.select(position);

                        switch (platformPopup.selectedTab){
                            case 1:
                                if (liveAdapter != null){
                                    liveAdapter.clear();
                                }

                                // The popup does not change liveSortKey, so this only reloads page
                                // 1 with keepPosition false.
                                loadLive(1, false);

                                break;
                            case 2:
                                if (anchorAdapter != null){
                                    anchorAdapter.clear();
                                    // INVISIBLE rather than GONE keeps the list's space while page
                                    // 1 loads; showTab in loadAnchor's success handler makes it
                                    // visible again.
                                    anchorListView.setVisibility(View.INVISIBLE);

                                    String title = platformPopup.getItem(position);
                                    if (!TextUtils.isEmpty(title)){
                                        anchorTitle = title;
                                    }
                                }


                                // The popup position becomes the sort key as text; for example,
                                // position 2 sends "2".
                                anchorSortKey = position + "";

                                loadAnchor(1, false);

                                break;
                            case 3:
                                if (videoAdapter != null){
                                    videoAdapter.clear();
                                    videoListView.setVisibility(View.INVISIBLE);

                                    String title = platformPopup.getItem(position);
                                    if (!TextUtils.isEmpty(title)){
                                        videoTitle = title;
                                    }
                                }

                                // Position 0 sends "1", the same as the resetFilters default; any
                                // other position sends "0".
                                if (position == 0){
                                    videoSortKey = "1";
                                }else{
                                    videoSortKey = "0";
                                }

                                loadVideo(1, false);

                                break;
                        }

                        // Dismissing runs the dismiss listener below, which resets the arrow and
                        // the tag.
                        platformPopup.dismiss();
                    }

                });

        // Restores the down arrow and sets the tag back to 0, the value onClick checks before it
        // shows the popup again.
        platformPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowView.setBackgroundResource(R.drawable.arrow_down);
                platformLayout.setTag(0);
            }
        });
    }

    /**
     * Sets the popup type to the tab id and loads that tab's option list. For the live tab only
     * the type changes, and the items already in the popup stay.
     */
    private void updatePlatformOptions(int type){
        platformPopup.setType(type);

        switch (type){
            case 2:
                List<String> anchorOptions = Arrays.asList(getAppResources().getStringArray(
                        R.array.search_anchor));
                platformPopup.setItems(anchorOptions);
                break;
            case 3:
                List<String> videoOptions = Arrays.asList(getAppResources().getStringArray(
                        R.array.search_video));
                platformPopup.setItems(videoOptions);
                break;

        }
    }

    private void findViews() {
        separatorView = rootView.findViewById(R.id.v_sep);
        allEmptyView = (TextView) rootView.findViewById(R.id.tv_all_empty);
        singleEmptyView = (TextView) rootView.findViewById(R.id.tv_single_empty);

        sortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        singleEmptyLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_single_empty);
        liveRadio = (RadioButton) rootView.findViewById(R.id.btn_live);
        anchorRadio = (RadioButton) rootView.findViewById(R.id.btn_anchor);

        videoRadio = (RadioButton) rootView.findViewById(R.id.btn_video);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        // With this fragment as the listener, checking a radio button runs onCheckedChanged,
        // whether the user taps it or showTab checks it.
        radioGroup.setOnCheckedChangeListener(this);

        loadingView = (LoadingViewWithText) rootView
                .findViewById(R.id.loadingViewWithText);

        platformLayout = (LinearLayout) rootView.findViewById(R.id.ll_platfrom);
        platformNameView = (TextView) rootView.findViewById(R.id.tv_name);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);

        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);

        // A tag of 0 means the popup is closed; onClick casts the tag to Integer, so it must
        // always hold an int.
        platformLayout.setTag(0);
        platformLayout.setOnClickListener(this);
    }

    /**
     * Does nothing when rootView is null.
     */
    private void setupAnchorList() {
        if (rootView != null) {
            anchorListView = (LoadMoreListView) rootView
                    .findViewById(R.id.list_anchor);
            anchorAdapter = new AnchorAdapter();
            anchorListView.setAdapter(anchorAdapter);
            // The loading text stays empty until a further page is requested; loadAnchor clears it
            // again when that request ends.
            anchorListView.setLoadingText("");
            anchorListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(final AdapterView<?> parent,
                                                final View view, final int position, final long id) {
                            // The adapter item is cast to GameInfo, and stats are logged only for
                            // a non-null item.
                            Object object = anchorAdapter.getItem(position);
                            GameInfo gameInfo = null;
                            if (object != null) {
                                gameInfo = (GameInfo) object;
                            }
                            if (gameInfo != null) {
                                Stat.getInstance().videoItemClick(
                                        "anchor_search_result",
                                        gameInfo.getId());
                                Stat.getInstance().jsDetail(
                                        gameInfo.getCommentator(),
                                        gameInfo.getJsid(),
                                        gameInfo.getLiveid(),
                                        gameInfo.getName(),
                                        "search_result_commentator");
                            }
                            // Opens the commentator screen with the item under "intent_game_info"
                            // and a referrer type for pingback.
                            Intent intent = new Intent(getActivity(),
                                    CommentatorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_game_info", gameInfo);
                            intent.putExtras(bundle);
                            intent.putExtra(
                                    "pingback_refer_type_intent_key",
                                    "jssearchresult");
                            startActivity(intent);

                        }
                    });

            anchorListView
                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Runs only when has_next is "1". The next page is the server's pageNo
                        // plus one; for example, pageNo "2" requests page 3, which is appended
                        // after the rows already shown.
                        if (anchorData != null
                                && "1".equals(anchorData.getHas_next())) {
                            String page = anchorData.getPageNo();
                            anchorPage = Integer.parseInt(page);
                            anchorPage++;

                            anchorListView.setLoadingText("加载中。。。");

                            loadAnchor(anchorPage, true);
                        }else{
                            // With no further page, resetLoading ends the list's load-more state
                            // without sending a request.
                            anchorListView.resetLoading();
                        }
                    }
                });
        }

    }

    /**
     * Wired the same way as the anchor list, but a click plays the item instead of opening the
     * commentator screen.
     */
    private void setupVideoList() {
        videoListView = (LoadMoreListView) rootView
                .findViewById(R.id.list_video);
        videoAdapter = new VideoAdapter();
        videoListView.setAdapter(videoAdapter);
        videoListView.setLoadingText("");
        videoListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                                            final View view, final int position, final long id) {

                        Object object = videoAdapter.getItem(position);
                        GameInfo gameInfo = null;
                        if (object != null) {
                            gameInfo = (GameInfo) object;
                        }
                        if (gameInfo != null) {
                            // 点击播放点播时涉及到的PB封装
                            Stat.getInstance().playOnlineVideo(
                                    gameInfo.getName(), gameInfo.getId(),
                                    gameInfo.getUrl(), gameInfo.getTitle(),
                                    gameInfo.getCommentator(),
                                    gameInfo.getSourcename());
                            Stat.getInstance().videoItemClick(
                                    "video_search_result", gameInfo.getId());

                            // Broadcasts the item's string form with the watched action, as the
                            // live grid does too.
                            Intent intent = new Intent(
                                    "com.evrovan.gameworld.game.watched.action");
                            intent.putExtra("intent_watched_game",
                                    gameInfo.toString());
                            BroadcastUtils.sendBroadcast(getActivity(),
                                    intent);

                            // When handleAdClick returns false, the item was not handled as an ad,
                            // and openGame opens it instead.
                            if (!ADClickHandler.handleAdClick(
                                    getActivity(),
                                    gameInfo,
                                    "videosearchresult",
                                    position)) {
                                ADClickHandler.openGame(
                                        getActivity(),
                                        gameInfo,
                                        "videosearchresult",
                                        position);

                            }
                        }
                    }
                });

        videoListView
            .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                 @Override
                public void onLoadMore() {
                     // Same paging as the anchor list: pageNo plus one while has_next is "1", and
                     // otherwise resetLoading.
                     if (videoData != null
                            && "1".equals(videoData.getHas_next())) {
                        String page = videoData.getPageNo();
                        videoPage = Integer.parseInt(page);
                        videoPage++;

                        videoListView.setLoadingText("加载中。。。");

                        loadVideo(videoPage, true);
                     }else{
                         videoListView.resetLoading();
                     }
                 }
                });
    }

    /**
     * The grid gets a load-more footer driven by ScrollLoadListener. Every live request, on
     * success or error, and the no-next-page case call onLoadComplete to end the footer's loading
     * state.
     */
    private void setupGridView() {
        gridView = (GridViewWithHeaderAndFooter) rootView
                .findViewById(R.id.super_gridview);

        GridLoadMoreFooter footer = new GridLoadMoreFooter(getActivity());

        gridView.addFooterView(footer);

        scrollListener = new ScrollLoadListener(footer,
                new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        if (liveData != null && "1".equals(liveData.getHas_next())) {
                            String page = liveData.getPageNo();
                            livePage = Integer.parseInt(page);
                            livePage++;

                            loadLive(livePage, true);

                        } else {
                            scrollListener.onLoadComplete();
                        }
                    }

                });

        gridView.setOnScrollListener(scrollListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {
                // the last position is the load-more footer
                if (position != liveAdapter.getCount()) {
                    Object object = liveAdapter.getItem(position);
                    GameInfo gameInfo = null;
                    if (object != null) {
                        gameInfo = (GameInfo) object;
                    }
                    if (gameInfo != null) {
                        // 点击播放直播时涉及到的PB封装
                        Stat.getInstance().playOnlineLive(gameInfo.getName(),
                                gameInfo.getId(), gameInfo.getUrl(),
                                gameInfo.getTitle(), gameInfo.getCommentator(),
                                gameInfo.getSourcename(),
                                "livesearchresult");
                        // 点击直播栏里的项
                        Stat.getInstance().videoItemClick("live_search_result",
                                gameInfo.getId());

                        Intent intent = new Intent(
                                "com.evrovan.gameworld.game.watched.action");
                        intent.putExtra("intent_watched_game",
                                gameInfo.toString());
                        BroadcastUtils.sendBroadcast(getActivity(),
                                intent);

                        // Unlike the video list, the live grid passes every click to handleClick,
                        // with no separate ad check here.
                        ADClickHandler.handleClick(getActivity(), gameInfo, position, "livesearchresult");

                    }
                }
            }
        });

        // The adapter is set after the footer has been added and the listeners installed.
        liveAdapter = new GameInfoAdapter();
        gridView.setAdapter(liveAdapter);
    }

    /**
     * Requests one page of live results. i is the page number, sent as text, and keepPosition true
     * appends the rows to the grid instead of replacing them.
     */
    private void loadLive(int i, final boolean keepPosition) {
        ApiRequest<SearchResultData> request = RequestFactory.searchLive(
                keyword, i + "", "", liveSortKey,
                new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((SearchResultData) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        scrollListener.onLoadComplete();
                    }

                    public void handleResult(SearchResultData data) {
                        // The new page replaces liveData, so the next load-more reads this page's
                        // has_next and pageNo.
                        liveData = data.getLive();
                        fillLive(keepPosition);
                        // showTab also switches the radio group to live and shows the per-tab
                        // empty view if the adapter ended up with no rows.
                        showTab(TAB_LIVE);

                        scrollListener.onLoadComplete();
                    }
                });

        RequestManager.getInstance().add(request, FRAGMENT_TAG);
    }

    /**
     * The page size is fixed at "20" here and in loadVideo. The loading text is cleared on both
     * success and error.
     */
    private void loadAnchor(int i, final boolean keepPosition) {
        ApiRequest<SearchResultData> request = RequestFactory.searchAnchor(keyword, i + "",
                "20", anchorSortKey, new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((SearchResultData) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        anchorListView.resetLoading();
                        anchorListView.setLoadingText("");
                    }

                    public void handleResult(SearchResultData data) {
                        anchorData = data.getAnchor();
                        fillAnchor(keepPosition);
                        showTab(TAB_ANCHOR);

                        anchorListView.resetLoading();
                        anchorListView.setLoadingText("");
                    }
                });

        RequestManager.getInstance().add(request, FRAGMENT_TAG);
    }

    /**
     * Same flow as loadAnchor, for the video list with videoSortKey; both outcomes end with
     * resetLoading.
     */
    private void loadVideo(int i, final boolean keepPosition) {
        ApiRequest<SearchResultData> request = RequestFactory.searchVideo(keyword, i + "",
                "20", videoSortKey,
                new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((SearchResultData) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        videoListView.resetLoading();
                    }

                    public void handleResult(SearchResultData data) {
                        videoData = data.getVideo();
                        fillVideo(keepPosition);
                        showTab(TAB_VIDEO);

                        videoListView.resetLoading();
                    }
                });

        RequestManager.getInstance().add(request, FRAGMENT_TAG);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When showTab calls setChecked on a button that was not yet checked, this runs showTab
        // once more for the same tab. There, setChecked finds the button already checked and
        // changes nothing, so the repeat stops after one pass.
        if (checkedId == liveRadio.getId()) {
            showTab(TAB_LIVE);
        } else if (checkedId == anchorRadio.getId()) {
            showTab(TAB_ANCHOR);
        } else if (checkedId == videoRadio.getId()) {
            showTab(TAB_VIDEO);
        }

    }

    /**
     * Sets all three buttons to the normal color, so showTab then has to color only the chosen
     * one.
     */
    private void resetTabColors() {
        liveRadio.setTextColor(getAppResources().getColor(
                R.color.search_result_text_color_normal));
        anchorRadio.setTextColor(getAppResources().getColor(
                R.color.search_result_text_color_normal));
        videoRadio.setTextColor(getAppResources().getColor(
                R.color.search_result_text_color_normal));
    }

    /**
     * The sort row and separator are hidden on the live tab and shown on the anchor and video
     * tabs.
     */
    private void updateTitle(int curTab){
        switch (curTab){
            case TAB_LIVE:
                platformNameView.setText(liveTitle);

                sortLayout.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
                break;
            case TAB_ANCHOR:
                platformNameView.setText(anchorTitle);

                sortLayout.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                break;
            case TAB_VIDEO:
                platformNameView.setText(videoTitle);

                sortLayout.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Closes the popup before the views it was shown from go away.
        if (platformPopup != null) {
            platformPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request queued under FRAGMENT_TAG, so no response updates the views after
        // the fragment stops. onStart does not send them again.
        RequestManager.getInstance().cancel(FRAGMENT_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the application's resources, which do not depend on the fragment being attached.
     */
    public Resources getAppResources() {
        return Application.getInstance().getResources();
    }

    /**
     * Shows one tab: first the title and popup options, then the checked radio button and its
     * color, then only that tab's list. A null or empty adapter list replaces the list with the
     * per-tab empty view.
     */
    private void showTab(int tab) {
        resetTabColors();
        switch (tab) {
            case TAB_LIVE:
                updateTitle(TAB_LIVE);
                updatePlatformOptions(TAB_LIVE);

                liveRadio.setChecked(true);
                liveRadio.setTextColor(getAppResources().getColor(
                        R.color.search_result_text_color_selected));
                singleEmptyLayout.setVisibility(View.GONE);
                anchorListView.setVisibility(View.GONE);
                videoListView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A null list and an empty list both lead to showEmptyState, which hides the list
                // that was just made visible.
                if (liveAdapter.getData() == null) {
                    showEmptyState();
                }
                if (liveAdapter.getData() != null
                        && liveAdapter.getData().size() == 0) {
                    showEmptyState();
                }

                break;
            case TAB_ANCHOR:
                // 主播
                updateTitle(TAB_ANCHOR);
                updatePlatformOptions(TAB_ANCHOR);

                anchorRadio.setChecked(true);
                anchorRadio.setTextColor(getAppResources().getColor(
                        R.color.search_result_text_color_selected));
                singleEmptyLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                videoListView.setVisibility(View.GONE);
                anchorListView.setVisibility(View.VISIBLE);
                if (anchorAdapter.getData() == null) {
                    showEmptyState();
                }
                if (anchorAdapter.getData() != null
                        && anchorAdapter.getData().size() == 0) {
                    showEmptyState();
                }
                break;
            case TAB_VIDEO:
                // 录像
                updateTitle(TAB_VIDEO);
                updatePlatformOptions(TAB_VIDEO);

                videoRadio.setChecked(true);
                videoRadio.setTextColor(getAppResources().getColor(
                        R.color.search_result_text_color_selected));
                singleEmptyLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                anchorListView.setVisibility(View.GONE);
                videoListView.setVisibility(View.VISIBLE);
                if (videoAdapter.getData() == null) {
                    showEmptyState();
                }
                if (videoAdapter.getData() != null
                        && videoAdapter.getData().size() == 0) {
                    showEmptyState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the page's GameBean entries into GameInfo rows through getMap, skipping null beans and
     * beans with no map. A null liveData leaves the adapter as it was.
     */
    public void fillLive(boolean keepPosition) {
        if (liveData != null) {
            List<GameBean> gameBeans = liveData.getData_list();
            List<GameInfo> gamesInfos = new ArrayList<GameInfo>();

            if (gameBeans != null) {
                for (GameBean gameBean : gameBeans) {
                    if (gameBean == null) {
                        continue;
                    }

                    GameInfo gameInfo = gameBean.getMap();

                    if (gameInfo == null) {
                        continue;
                    }

                    gamesInfos.add(gameInfo);
                }
            }

            if (keepPosition) {
                // a further page: after the rows shown
                gamesInfos.addAll(0, liveAdapter.getData());
            }
            // Example: with 20 rows shown, a further page of 20 gives 40 rows, old ones first;
            // with keepPosition false only the 20 new rows remain.
            liveAdapter.setData(gamesInfos);
            liveAdapter.notifyDataSetChanged();

            // Only a fresh first page scrolls to the top; a further page keeps the scroll
            // position.
            if (!keepPosition){
                gridView.setSelection(0);
            }
        }
    }

    /**
     * Same conversion and merge as fillLive, for the anchor list.
     */
    public void fillAnchor(boolean keepPosition) {
        if (anchorData != null) {
            List<GameBean> gameBeans = anchorData.getData_list();
            List<GameInfo> gamesInfos = new ArrayList<GameInfo>();

            if (gameBeans != null) {
                for (GameBean gameBean : gameBeans) {
                    if (gameBean == null) {
                        continue;
                    }

                    GameInfo gameInfo = gameBean.getMap();

                    if (gameInfo == null) {
                        continue;
                    }

                    gamesInfos.add(gameInfo);
                }
            }
            if (keepPosition) {
                // a further page: after the rows shown
                gamesInfos.addAll(0, anchorAdapter.getData());
            }
            anchorAdapter.setData(gamesInfos);
            anchorAdapter.notifyDataSetChanged();

            if (!keepPosition){
                anchorListView.setSelection(0);
            }

        }
    }

    /**
     * Same conversion and merge as fillLive, for the video list.
     */
    private void fillVideo(boolean keepPosition) {
        if (videoData != null) {
            List<GameBean> gameBeans = videoData.getData_list();
            List<GameInfo> gamesInfos = new ArrayList<GameInfo>();

            if (gameBeans != null) {
                for (GameBean gameBean : gameBeans) {
                    if (gameBean == null) {
                        continue;
                    }

                    GameInfo gameInfo = gameBean.getMap();

                    if (gameInfo == null) {
                        continue;
                    }

                    gamesInfos.add(gameInfo);
                }
            }
            if (keepPosition) {
                // a further page: after the rows shown
                gamesInfos.addAll(0, videoAdapter.getData());
            }
            videoAdapter.setData(gamesInfos);
            videoAdapter.notifyDataSetChanged();
            if (!keepPosition){
                videoListView.setSelection(0);
            }
        }
    }

    /**
     * Hides all three lists, not only the current one, and shows the per-tab empty layout with a
     * message chosen by network state.
     */
    private void showEmptyState() {
        gridView.setVisibility(View.GONE);
        anchorListView.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        singleEmptyLayout.setVisibility(View.VISIBLE);
        if (NetStatusReceiver.isNetworkAvailable()) {
            singleEmptyView.setText(R.string.search_no_result);
        } else {
            singleEmptyView.setText(R.string.string_http_data_busy);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the platform row is handled. A tag of 0 flips the arrow up, sets the tag to 1 and
        // shows the popup; later clicks do nothing until the dismiss listener sets the tag back to
        // 0.
        switch (v.getId()) {
            case R.id.ll_platfrom:
                int tag = (Integer) v.getTag();
                if (tag == 0) {
                    arrowView.setBackgroundResource(R.drawable.arrow_up);
                    v.setTag(1);
                    platformPopup.show(platformLayout);
                }
                break;
        }
    }
}
