/*
 * Shows one game platform passed in the intent: its title, an open-or-download button and a paged
 * grid of its videos. bindPlatform reads the GamePlatform extra and starts the first load.
 * onRefresh reloads page 1, while the scroll listener's onLoadMore asks for the next page only
 * while fewer items are shown than the server's total. Paging state lives in page, firstPage and
 * totalCount, which loadVideos, onVideosLoaded and onErrorResponse all read and update. onResume
 * re-checks whether the platform app is installed so the button label stays current.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.GamePlatform;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.GameInfoAdapter;
import com.evrovan.gameworld.ui.view.gridview.GridLoadMoreFooter;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.evrovan.gameworld.ui.view.gridview.LoadMoreListener;
import com.evrovan.gameworld.ui.view.gridview.ScrollLoadListener;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

public class PlatformDetailActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseListener, LoadMoreListener {

    private static final String TAG = PlatformDetailActivity.class.getSimpleName();
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private Button openButton;
    /**
     * Read once from the intent; if the extra is missing it stays null and no videos are ever
     * requested.
     */
    private GamePlatform platform;
    private SwipeRefreshLayout refreshLayout;
    private GridViewWithHeaderAndFooter gridView;
    private TextView noNetText;
    private TextView noDataText;
    private GameInfoAdapter adapter;
    private GridLoadMoreFooter loadMoreFooter;
    private ScrollLoadListener scrollListener;
    /**
     * Whether the platform's package is installed; it decides both the button label and what a tap
     * on the button does.
     */
    private boolean installed = false;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int page = 1;
    /**
     * True when the next response replaces the grid, false when it appends; onRefresh and loadMore
     * set it before each load.
     */
    private boolean firstPage = true;
    /**
     * Server-reported total number of items, parsed from getAllnum; loadMore compares the
     * adapter's count with it.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_detail);

        // Views are found before bindClicks and bindPlatform use them.
        initViews();
        bindClicks();
        bindPlatform();
    }

    private void bindPlatform() {
        platform = (GamePlatform) getIntent().getSerializableExtra("intent_game_platform");
        if (platform != null) {
            // installed is computed before the label is set, so the button text and the click
            // action agree.
            installed = ApkToolkit.isInstalled(this, platform.getAndroid_package_name());
            if (installed) {
                openButton.setText("打开" + platform.getName());
            } else {
                openButton.setText("下载" + platform.getName());
            }
            titleText.setText(platform.getDisplayname());
            loadVideos();
        }
    }

    /**
     * With firstPage set, page resets to 1; otherwise it advances by one before the request is
     * built. After pages 1 and 2, a load-more asks for page 3, while a refresh asks for page 1
     * again.
     */
    private void loadVideos() {
        if (!firstPage) {
            page++;
        } else {
            page = 1;
        }
        if (platform != null) {
            ApiRequest<Video> request = RequestFactory.fetchVideos(platform.getSourcename_enum(), page, this);
            RequestManager.getInstance().add(request, TAG);
        }
    }

    private void bindClicks() {
        backButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        noNetText.setOnClickListener(this);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_name);
        openButton = (Button) findViewById(R.id.open_or_download);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.shelf_swipe_refresh);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.listview);
        noNetText = (TextView) findViewById(R.id.no_net_tips);
        noDataText = (TextView) findViewById(R.id.no_data);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.bar_blue,
                R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        adapter = new GameInfoAdapter();
        loadMoreFooter = new GridLoadMoreFooter(this);
        gridView.addFooterView(loadMoreFooter);
        // The footer and scroll listener work as a pair: the listener drives onLoadMore, and this
        // activity reports back to it through onLoadComplete, onLoadFailed and onNoMoreData.
        scrollListener = new ScrollLoadListener(loadMoreFooter, this);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative positions and the position adapter.getCount() + 1 are ignored; any
                // other position is looked up in the adapter and used only when it yields a
                // non-null GameInfo.
                if (position != adapter.getCount() + 1 && position >= 0) {
                    GameInfo game = (GameInfo) adapter.getItem(position);
                    if (game != null) {
                        // A click is logged through two statistic calls and recorded as watched by
                        // a broadcast carrying game.toString(), then handed to ADClickHandler.
                        Stat.getInstance().playOnlineLive(game.getName(), game.getId(), game.getUrl(), game.getTitle(),
                                game.getCommentator(), game.getSourcename(), "gameplatformdetail");
                        Stat.getInstance().videoItemClick("game_platform_detail", game.getId());
                        Intent recordIntent = new Intent("com.evrovan.gameworld.game.watched.action");
                        recordIntent.putExtra("intent_watched_game", game.toString());
                        BroadcastUtils.sendBroadcast(PlatformDetailActivity.this, recordIntent);
                        ADClickHandler.handleClick(PlatformDetailActivity.this, game, position, "gameplatformdetail");
                    }
                }
            }
        });
        // The network is checked only here for this hint; it is hidden again once any video
        // response arrives.
        if (NetStatusReceiver.isNetworkAvailable()) {
            noNetText.setVisibility(View.GONE);
        } else {
            noNetText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network hint retries the same way a pull-to-refresh does.
            case R.id.no_net_tips :
                onRefresh();
                break;
            case R.id.title_back :
                finish();
                break;
            case R.id.open_or_download :
                if (installed) { //直接打开
                    ApkToolkit.openApp(this, platform.getAndroid_package_name());
                } else if (!TextUtils.isEmpty(platform.getAndroiddownloadurl())) {
                    Uri uri = Uri.parse(platform.getAndroiddownloadurl());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    ToastUtils.show(this, false, "下载地址为空");
                }
                Stat.getInstance().platformDetailOpenOrDownloadClick(platform.getName(), installed ? "open" : "download");
                break;
        }
    }

    @Override
    public void onRefresh() {
        firstPage = true;
        loadVideos();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onResponse(Object response) {
        onVideosLoaded((Video) response);
    }

    private void showNoData(boolean show) {
        if (noDataText != null) {
            noDataText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void loadMore() {
        // For example, a totalCount of 45 with 40 items shown loads the next page; once 45 are
        // shown, the listener is told there is no more data.
        if (adapter != null && adapter.getCount() < totalCount) {
            firstPage = false;
            loadVideos();
        } else {
            if (scrollListener != null) {
                scrollListener.onNoMoreData();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more undoes the page++ from loadVideos, so the next attempt asks for the
        // same page: a failed page 3 leaves page at 2, and the retry moves it back to 3. A failed
        // first page leaves page at 1.
        if (!firstPage) {
            page--;
            if (scrollListener != null) {
                scrollListener.onLoadComplete();
            }
        }
        if (scrollListener != null) {
            scrollListener.onLoadFailed();
        }
        // The no-data hint is hidden on error, so it only reflects an empty response to a
        // first-page load.
        showNoData(false);
    }

    public void onVideosLoaded(Video result) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (noNetText != null) {
            noNetText.setVisibility(View.GONE);
        }
        if (result == null) {
            Toast.makeText(this, "获取视频列表失败", Toast.LENGTH_SHORT).show();
        } else if (result.getCommentators() != null && result.getCommentators().getGameinfo() != null && result.getCommentators().getGameinfo().size() > 0) {
            // getAllnum is a string, and Integer.parseInt throws NumberFormatException if it is
            // not a plain integer.
            totalCount = Integer.parseInt(result.getCommentators().getAllnum());
            // The first page replaces the data and attaches the adapter; later pages append,
            // notify, and then tell the scroll listener the load finished.
            if (firstPage) {
                if (adapter != null && gridView != null) {
                    adapter.setData(result.getCommentators().getGameinfo());
                    gridView.setAdapter(adapter);
                    showNoData(false);
                }
            } else {
                if (adapter != null && gridView != null) {
                    adapter.appendData(result.getCommentators().getGameinfo());
                    adapter.notifyDataSetChanged();
                    if (scrollListener != null)
                        scrollListener.onLoadComplete();
                }
            }
            if (noNetText != null) {
                noNetText.setVisibility(View.GONE);
            }
        } else {
            // An empty or missing list shows the no-data hint only on the first page; an empty
            // later page changes nothing here.
            if (firstPage) {
                showNoData(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the label follows the app being installed or removed
        // while this screen was in the background.
        if (platform != null) {
            installed = ApkToolkit.isInstalled(this, platform.getAndroid_package_name());
            if (installed) {
                openButton.setText("打开" + platform.getName());
            } else {
                openButton.setText("下载" + platform.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged TAG, so onVideosLoaded and onErrorResponse are not called for
        // them after destruction.
        RequestManager.getInstance().cancelAll(TAG);
    }

}
