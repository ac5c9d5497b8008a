/*
 * Shows one album of a paged playlist detail screen as a vertically paging inner list, hosted
 * inside an outer ZhViewPager. The list holds the previous album's intro, then this album's intro,
 * then its cards, then the next album's intro. setAlbum builds the list in that order; cards come
 * from the presenter's cache or from a load that reports back through fillItems or onLoadFailed.
 * The scroll callback plays card videos and updates the index counter. When the list lands on a
 * neighbour's intro, it moves the outer pager and posts ResetPage so each live subscribed page
 * rebuilds. setPresenter, setViewPager and setDataList are expected before setAlbum, and the
 * event-bus subscriptions made in init last until dispose.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.PlayListDetailIndexChanged;
import com.fenrivio.zai.live.event.ResetPage;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;
import com.fenrivio.zai.live.share.ShareFromDetailActivity;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ConvertUtil;
import com.fenrivio.zai.live.utils.FontUtils;
import com.fenrivio.zai.live.view.verticalscroll.ScrollCallback;
import com.fenrivio.zai.live.view.verticalscroll.ViewPagerLayoutManager;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.util.NetworkStateUtil;
import com.nortebex.playerlib.video.SampleCoverVideo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PageView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "PageView";
    /**
     * Index of this page's album in the outer pager's album list, -1 until setAlbum. fillItems and
     * onLoadFailed compare it with the position they are handed, so results meant for an album
     * this page no longer shows are dropped.
     */
    public int position = -1;
    private Context context;
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    PlaylistItemAdapter itemAdapter;
    ImageView closeButton;
    ImageView downloadButton;
    ImageView favIcon;
    TextView favCountText;
    TextView shareText;

    ZhViewPager viewPager;

    /**
     * In single mode only this album's intro and cards are shown: no neighbour intros are added,
     * and cards come straight from the album passed to setAlbum.
     */
    private boolean single = false;
    private Disposable resetDisposable;
    private Disposable indexDisposable;

    private List<PlayAlbumCard> cards;
    /**
     * Set once cards have been appended for the current setAlbum call, so a repeated or late
     * result cannot append them twice; setAlbum clears it.
     */
    private boolean cardsFilled = false;

    public PlayAlbum playAlbum;

    /**
     * Each of these lists holds at most one title or the current album's cards; they are cleared
     * and refilled on every fill before being handed to the item adapter.
     */
    private List<PlaylistDetailItem<Object>> prevIntroItems = new ArrayList<>();
    private List<PlaylistDetailItem<Object>> currentIntroItems = new ArrayList<>();
    private List<PlaylistDetailItem<Object>> cardItems = new ArrayList<>();
    private List<PlaylistDetailItem<Object>> nextIntroItems = new ArrayList<>();

    private PlayListDetailAdapter adapter;

    /**
     * selectedAlbum is the album whose intro the inner list last selected (reset to playAlbum by
     * setAlbum) and supplies the card total. prevAlbum and nextAlbum are the neighbours whose
     * intros sit at the two ends of the list.
     */
    PlayAlbum selectedAlbum, prevAlbum, nextAlbum;
    LinearLayout watchingFocusLayout, numbersLayout;
    LinearLayout shareLayout, favLayout;
    TextView indexText, totalText;
    private List<PlayAlbum> dataList;
    /**
     * When true the outer album list runs backwards: forward means a lower album index, and the
     * loading edge is index 0.
     */
    private boolean reverse;
    PlayListDetailPresenter presenter;

    /**
     * Each init replaces these static fields with the newest page's subscribers; every page's own
     * subscriptions are held by its resetDisposable and indexDisposable.
     */
    private static ResetPageSubscriber resetSubscriber;
    private static IndexChangedSubscriber indexSubscriber;

    /**
     * Takes a recycled view pool shared across pages, so sibling pages can reuse each other's item
     * views.
     */
    public PageView(Context context, RecyclerView.RecycledViewPool pool) {
        super(context);
        init(context, pool);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    public void setPresenter(PlayListDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Single mode also turns on the adapter's dividers, if the adapter already exists.
     */
    public void setSingle(boolean single) {
        this.single = single;
        if (this.itemAdapter != null) {
            this.itemAdapter.setDividerVisible(this.single);
        }
    }

    /**
     * Plays only if the item at currentPage is laid out and holds a visible card player; otherwise
     * playVideoAt releases playback.
     */
    public void playCurrentVideo() {
        this.playVideoAt(this.currentPage);
    }

    /**
     * Adapter position of the inner item in view. setAlbum sets it to 1 when a previous intro
     * occupies position 0, else 0, so the current album's intro is what shows first.
     */
    private int currentPage = 0;

    /**
     * Inflates the layout, wires the paging layout manager and the item adapter, binds header
     * views and click handlers, then subscribes to ResetPage and index-change events.
     */
    private void init(Context context, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.container_layout, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        if (pool != null) {
            recyclerView.setRecycledViewPool(pool);
        }
        layoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        layoutManager.setScrollCallback(new ScrollCallback() {

            private void logTitle(String from, int posotion) {
                Object obj = itemAdapter.getItem(posotion).getData();
                String t1 = playAlbum == null ? "" : playAlbum.getTitle();
                String t2 = "";
                if (obj != null) {
                    if (obj instanceof PlayAlbum) {
                        t2 = ((PlayAlbum) obj).getTitle();
                    } else if (obj instanceof PlayAlbumCard) {
                        t2 = ((PlayAlbumCard) obj).getTitle();
                    }
                }
            }

            @Override
            public void onPositionChanged(int position) {
            }

            // Runs when the list settles on an item. The incoming updateProgress is ignored: it is
            // recomputed as true only when the item differs from currentPage, so settling again on
            // the same card does not restart its video.
            @Override
            public void onPositionChangedAnimated(int position, boolean updateProgress) {
                logTitle("onPageSelected currentSelectedPos +" + currentPage, position);
                if (!NetworkStateUtil.isConnected(context)) {
                    Toast.makeText(App.getApp(), context.getString(R.string.string_http_no_net), Toast.LENGTH_SHORT).show();
                }
                // Compared before currentPage is updated; an unchanged position is recorded as
                // down.
                if (position > currentPage) {
                    Stat.getInstance().bodan_details_slide("up");
                } else {
                    Stat.getInstance().bodan_details_slide("down");
                }
                if (currentPage != position) {
                    updateProgress = true;
                    currentPage = position;
                } else {
                    updateProgress = false;
                }
                if (itemAdapter != null && itemAdapter.getData() != null) {
                    PlaylistDetailItem<Object> it = itemAdapter.getItem(position);
                    if (it != null && it.getData() != null) {
                        Object d = it.getData();
                        if (d instanceof PlayAlbum) {
                            // Reaching an intro stops all playback, except while the activity is
                            // coming back from full screen.
                            if (!PlayerManager.backFromFullScreen((Activity) context)) {
                                PlayerManager.releaseAllVideos();
                            }
                            // Only an intro of an album other than the selected one can trigger a
                            // switch. Each matching call overwrites selectedAlbum, so landing back
                            // on this album's own intro just restores playAlbum without moving the
                            // pager.
                            if (!d.equals(selectedAlbum)) {
                                boolean isFromPre = matchAndSelect(prevAlbum, ((PlayAlbum) d).getId());
                                matchAndSelect(playAlbum, ((PlayAlbum) d).getId());
                                boolean isFromNext = matchAndSelect(nextAlbum, ((PlayAlbum) d).getId());
                                // Scrolled onto a neighbouring album's intro: move the outer pager to that album
                                if (isFromNext) {
                                    // The parameter is reused for the outer pager index, derived
                                    // from this page's position field rather than the inner item
                                    // position. E.g. page position 4, not reversed, gives 5;
                                    // reversed gives 3.
                                    position = getForwardPosition();
                                    viewPager.setCurrentItem(position, false);
                                    viewPager.setAnchorPoint(position);
                                    EventBus.getInstance().post(new ResetPage());
                                    // When the new album is the last loaded one (index 0 when
                                    // reversed), the presenter is asked for the next page of
                                    // albums.
                                    if (isEdgePosition(position) && presenter != null) {
                                        presenter.loadNextPage();
                                    }
                                    return;
                                }
                                if (isFromPre) {
                                    position = getBackwardPosition();
                                    viewPager.setCurrentItem(position, false);
                                    viewPager.setAnchorPoint(position);
                                    EventBus.getInstance().post(new ResetPage());
                                    return;
                                }
                            }
                            // Intro items have no card number, so the counter is hidden.
                            numbersLayout.setVisibility(GONE);
                        } else if (d instanceof PlayAlbumCard) {
                            numbersLayout.setVisibility(VISIBLE);
                            PlayAlbumCard card = (PlayAlbumCard) d;
                            // A card shows its own index over the selected album's size.
                            indexText.setText("" + card.getIndex());
                            if (selectedAlbum != null) {
                                totalText.setText(selectedAlbum.getSize());
                            }
                            // Avoids restarting the video when the list settles again on the same
                            // card.
                            if (updateProgress) {
                                playVideoAt(position);
                            }
                            // Records the stream URL when present, otherwise the plain URL;
                            // nothing is recorded when both are empty.
                            if ((!TextUtils.isEmpty(card.getStreamurl())) || (!TextUtils.isEmpty(card.getUrl()))) {
                                Stat.getInstance().bodan_details_shortvideo(TextUtils.isEmpty(card.getStreamurl()) ? card.getUrl() : card.getStreamurl());
                            }
                        }
                    }
                }
            }

            @Override
            public void onDirectionPositionChanged(boolean reverseDirection, int position) {

            }
        });
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new PlaylistItemAdapter(context, recyclerView);
        recyclerView.setAdapter(itemAdapter);
        closeButton = findViewById(R.id.iv_close);
        favCountText = findViewById(R.id.tv_fav);
        shareText = findViewById(R.id.tv_share);
        downloadButton = findViewById(R.id.iv_down);

        watchingFocusLayout = findViewById(R.id.ll_watching_focus);
        indexText = findViewById(R.id.tv_watching_focus_index);
        indexText.setTypeface(FontUtils.getTypeface());
        totalText = findViewById(R.id.tv_watching_focus_total);
        totalText.setTypeface(FontUtils.getTypeface());
        numbersLayout = findViewById(R.id.ll_watching_focus_numbers);

        shareLayout = findViewById(R.id.ll_share);
        favLayout = findViewById(R.id.ll_fav);
        favIcon = findViewById(R.id.iv_fav);
        closeButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        watchingFocusLayout.setOnClickListener(this);

        // Subscribers reach this page only through a weak reference; the returned disposables are
        // released in dispose.
        resetSubscriber = new ResetPageSubscriber(this);
        resetDisposable = EventBus.getInstance().observe(ResetPage.class).subscribe(resetSubscriber);
        indexSubscriber = new IndexChangedSubscriber(this);
        indexDisposable = EventBus.getInstance().observe(PlayListDetailIndexChanged.class).subscribe(indexSubscriber);
    }

    /**
     * E.g. with 10 albums, not reversed, only index 9 is the edge; reversed, only index 0. With no
     * albums the non-reversed check is against -1.
     */
    private boolean isEdgePosition(int position) {
        return reverse ? position == 0 : position == getItemCount() - 1;
    }

    /**
     * Neighbour album indices in the outer list, swapped when reversed. E.g. position 3 gives
     * backward 2 and forward 4, or backward 4 and forward 2 when reversed. Callers bounds-check
     * the result.
     */
    private int getBackwardPosition() {
        return reverse ? position + 1 : position - 1;
    }

    private int getForwardPosition() {
        return reverse ? position - 1 : position + 1;
    }

    /**
     * Counts albums in the adapter given to setViewPager, returning 0 when it or its list is
     * missing or empty.
     */
    private int getItemCount() {
        if (adapter == null || adapter.getAlbums() == null || adapter.getAlbums().size() <= 0) {
            return 0;
        }
        return adapter.getAlbums().size();
    }

    /**
     * Only an item already laid out at that adapter position can play. If it is missing or lacks a
     * visible SampleCoverVideo, all videos are released instead, unless the activity is returning
     * from full screen.
     */
    private void playVideoAt(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            View player = view.findViewById(R.id.video_item_player);
            if (player != null && player instanceof SampleCoverVideo && player.getVisibility() == VISIBLE) {
                ((SampleCoverVideo) player).startPlay();
            } else {
                if (!PlayerManager.backFromFullScreen((Activity) context)) {
                    PlayerManager.releaseAllVideos();
                }
            }
        } else {
            if (!PlayerManager.backFromFullScreen((Activity) context)) {
                PlayerManager.releaseAllVideos();
            }
        }
    }

    /**
     * Selects the album when its id equals the target; a null album or an empty target id never
     * matches and leaves selectedAlbum unchanged.
     */
    private boolean matchAndSelect(PlayAlbum album, String targetAlbumId) {
        if (album != null && !TextUtils.isEmpty(targetAlbumId) && targetAlbumId.equals(album.getId())) {
            selectedAlbum = album;
            return true;
        }
        return false;
    }

    /**
     * loadPreviousAlbum and loadNextIntro read albums through viewPager.getAdapter(), while
     * getItemCount reads this adapter field.
     */
    public void setViewPager(ZhViewPager viewPager, PlayListDetailAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    /**
     * Rebuilds the inner list from scratch for one album. The current intro replaces every item,
     * neighbour albums and the card guard are cleared, then cards are added directly in single
     * mode, or else the previous intro is prepended and cards are fetched. The from argument is
     * not used here. Non-single mode needs the presenter set first, since loadAlbumForPosition
     * calls it unguarded.
     */
    public void setAlbum(String from, PlayAlbum playAlbum, int position) {
        this.position = position;
        this.playAlbum = playAlbum;
        this.selectedAlbum = this.playAlbum;
        this.prevAlbum = null;
        this.nextAlbum = null;
        this.cardsFilled = false;
        fillCurrentIntro(playAlbum);
        if (single) {
            fillItems(playAlbum, this.position);
        } else {
            boolean hasPrevious = loadPreviousAlbum();
            if (hasPrevious) {
                currentPage = 1;
            } else {
                currentPage = 0;
            }
            // Keeps the current album's intro in view after the previous intro was inserted ahead
            // of it.
            layoutManager.scrollToPosition(currentPage);
            loadAlbumForPosition(playAlbum, this.position);

        }
    }

    private boolean loadPreviousAlbum() {
        //加载上一个视频的简介
        int position = getBackwardPosition();
        // The backward index must fall inside the outer list. At the first album (the last when
        // reversed), no previous intro is added and false is returned.
        if (viewPager != null && viewPager.getAdapter() != null
                && ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums() != null
                && ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().size() > 0
                && position >= 0
                && position < ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().size()) {
            prevAlbum = ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().get(position);
            if (prevAlbum != null) {
                fillPreviousIntro(prevAlbum);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the presenter's cached album when present, otherwise requests it by id. The position is
     * passed along so fillItems and onLoadFailed can ignore answers for an album this page has
     * since left.
     */
    private void loadAlbumForPosition(PlayAlbum playAlbum, int position) {
        PlayAlbum cached = presenter.getCachedAlbum(playAlbum.getId());
        if (cached != null) {
            fillItems(cached, position);
        } else {
            loadAlbumById(playAlbum.getId(), position);
        }
    }

    /**
     * An empty id or a missing presenter makes this a no-op, so no card items appear.
     */
    public void loadAlbumById(String albumId, int position) {
        if (!TextUtils.isEmpty(albumId) && presenter != null) {
            presenter.loadAlbum(this, albumId, position);
        }
    }

    /**
     * Appends one content item per card after the intros already in the list, then adds the next
     * album's intro after them. Ignored when the position no longer matches this page, or cards
     * were already added since the last setAlbum.
     */
    public void fillItems(PlayAlbum album, int position) {
        if (album != null && position == this.position && !cardsFilled) {
                cardsFilled = true;
                watchingFocusLayout.setVisibility(VISIBLE);
                cards = album.getItems();
                cardItems.clear();
                for (PlayAlbumCard card : album.getItems()) {
                    cardItems.add(new PlaylistDetailItem<Object>(PlaylistDetailItem.TYPE_CONTENT, card));
                }
                // Appending at the current count keeps cards after both the previous and the
                // current intro.
                itemAdapter.addDataAt(itemAdapter.getDataCount(), cardItems);
                logTitles("fillItemDetail", itemAdapter.getData());
                if (!single) {
                    loadNextIntro();
                }
        }
    }

    /**
     * Treats the album as having no cards. The toast appears only when the outer pager's anchor is
     * this page, so off-screen pages stay silent. The next intro is still appended, so the user
     * can scroll on to the next album.
     */
    public void onLoadFailed(int position) {
        if (position == this.position) {
            if (viewPager != null && viewPager.getAnchorPoint() == this.position) {
                Toast.makeText(App.getApp(), "\u8be6\u60c5\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            }
            cards = null;
            cardItems.clear();
            watchingFocusLayout.setVisibility(GONE);
            if (!single) {
                loadNextIntro();
            }
        }
    }

    /**
     * Shows the selected album's favourite count and starred state; a stored flag of 1 means the
     * user has collected it.
     */
    private void updateHeader() {
        if (selectedAlbum != null) {
            favCountText.setText("" + selectedAlbum.getStorenum());
            numbersLayout.setVisibility(GONE);
            boolean star = selectedAlbum.getUserstored() == 1;
            if (star) {
                favIcon.setImageResource(R.drawable.play_list_star_press);
            } else {
                favIcon.setImageResource(R.drawable.play_detail_fav);
            }
        }
    }

    /**
     * Inserting at index 0 shifts the current intro to position 1, which is why setAlbum then sets
     * currentPage to 1.
     */
    private void fillPreviousIntro(PlayAlbum playAlbum) {
        if (playAlbum != null) {
            if (prevIntroItems == null) {
                prevIntroItems = new ArrayList<>();
            }
            prevIntroItems.clear();
            prevIntroItems.add(new PlaylistDetailItem<Object>(PlaylistDetailItem.TYPE_TITLE, playAlbum));
            itemAdapter.addDataAt(0, prevIntroItems);
            logTitles("fillPrePageIntro", itemAdapter.getData());
        }
    }

    private void logTitles(String from, List<PlaylistDetailItem<Object>> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i).getData();
                String t1 = "pos " + i + " ";
                if (obj instanceof PlayAlbum) {
                    t1 += ((PlayAlbum) obj).getTitle();
                } else if (obj instanceof PlayAlbumCard) {
                    t1 += ((PlayAlbumCard) obj).getTitle();
                }
            }
        }
    }

    /**
     * Runs at most once per setAlbum, because setAlbum clears nextAlbum. The bounds check skips it
     * at the last album (the first when reversed).
     */
    private void loadNextIntro() {
        if (nextAlbum != null) {
            return;
        }
        int position = getForwardPosition();
        if (viewPager != null && viewPager.getAdapter() != null
                && ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums() != null
                && ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().size() > 0
                && position >= 0
                && position < ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().size()) {
            nextAlbum = ((PlayListDetailAdapter) viewPager.getAdapter()).getAlbums().get(position);
            if (nextAlbum != null) {
                nextIntroItems.clear();
                nextIntroItems.add(new PlaylistDetailItem<Object>(PlaylistDetailItem.TYPE_TITLE, nextAlbum));
                itemAdapter.addDataAt(itemAdapter.getDataCount(), nextIntroItems);
                logTitles("loadPostPageIntro", itemAdapter.getData());
            }
        }
    }

    /**
     * setData replaces the whole inner list with this single title item, so this must run before
     * neighbour intros and cards are added. It also gives the album to the adapter and refreshes
     * the header.
     */
    public void fillCurrentIntro(PlayAlbum playAlbum) {
        if (playAlbum != null) {
            currentIntroItems.clear();
            currentIntroItems.add(new PlaylistDetailItem<Object>(PlaylistDetailItem.TYPE_TITLE, playAlbum));
            itemAdapter.setData(currentIntroItems);
            logTitles("fillCurrIntro", itemAdapter.getData());
            itemAdapter.setPlayAlbum(playAlbum);
            updateHeader();
        }
    }


    /**
     * Used by index-change events, where the total comes from the event's album rather than
     * selectedAlbum.
     */
    private void updateNumbers(int current, String total) {
        numbersLayout.setVisibility(VISIBLE);
        indexText.setText("" + current);
        totalText.setText("" + total);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_close:
                if (this.context != null) {
                    Stat.getInstance().bodan_details_closebtn();
                    ((Activity) this.context).finish();
                }
                break;
            case R.id.ll_watching_focus:
                // Without loaded cards the detail screen cannot open; a toast is chosen by whether
                // the network is connected.
                if (cards == null || cards.size() <= 0) {
                    if (!NetworkStateUtil.isConnected(context)) {
                        Toast.makeText(App.getApp(), "暂时无法连接网络...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(App.getApp(), "数据还未加载回来...", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Stat.getInstance().bodan_details_hotspotbtn(playAlbum.getId(), playAlbum.getType());
                Intent intent = new Intent(context, WatchingFocusesActivity.class);
                // Passes this album's card list, cast to Serializable, together with playAlbum.
                intent.putExtra("list", (Serializable) cards);
                intent.putExtra("item", playAlbum);
                context.startActivity(intent);
                break;
            case R.id.ll_share:
                if (playAlbum != null) {
                    Stat.getInstance().bodan_details_sharebtn(playAlbum.getId(), playAlbum.getType());
                    GameInfo info = ConvertUtil.toGameInfo(playAlbum);
                    Intent intent1 = new Intent(context, ShareFromDetailActivity.class);
                    intent1.putExtra("gameInfo", info);
                    context.startActivity(intent1);
                }
                break;
            case R.id.ll_fav:
                //未登录
                if (LoginManager.getInstance().getUserInfo2() == null) {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent2);
                } else {
                    toggleCollect();
                }
                break;
        }
    }

    /**
     * Decides from playAlbum's stored flag, not selectedAlbum, and only sends the request. The
     * icon and the count change later, in onCollectStateChanged.
     */
    public void toggleCollect() {
        if (NetworkUtils.isConnected()) {
            if (playAlbum != null) {
                boolean isStar = playAlbum.getUserstored() == 1;
                if (isStar) {
                    Stat.getInstance().bodan_details_cancelcollect_click(playAlbum.getId(), playAlbum.getType());
                    presenter.uncollectAlbum(playAlbum.getId());
                } else {
                    Stat.getInstance().bodan_details_collect_click(playAlbum.getId(), playAlbum.getType());
                    presenter.collectAlbum(playAlbum.getId());
                }

            }

        } else {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates playAlbum's flag and count in place. E.g. a count of 12 becomes 13 on collect and 11
     * on uncollect.
     */
    public void onCollectStateChanged(boolean collected) {
        if (playAlbum != null) {
            if (collected) {
                playAlbum.setUserstored(1);
                favIcon.setImageResource(R.drawable.play_list_star_press);
                playAlbum.setStorenum(playAlbum.getStorenum() + 1);
            } else {
                playAlbum.setUserstored(0);
                favIcon.setImageResource(R.drawable.play_detail_fav);
                playAlbum.setStorenum(playAlbum.getStorenum() - 1);
            }
            favCountText.setText("" + playAlbum.getStorenum());
        }
    }

    /**
     * Holds the page weakly, so the event-bus subscription alone does not keep a discarded view
     * alive. A reset re-runs setAlbum with the page's own album and position, which rebuilds its
     * list around its album's intro.
     */
    private static class ResetPageSubscriber implements Consumer {
        WeakReference<PageView> pageRef;

        @Override
        public void accept(Object o) throws Exception {
            onResetPage((ResetPage) o);
        }

        ResetPageSubscriber(PageView view) {
            pageRef = new WeakReference<>(view);
        }

        public void onResetPage(ResetPage resetPage) {
            if (pageRef != null) {
                PageView view = pageRef.get();
                if (view != null) {
                    view.setAlbum("ResetPage accept() ", view.playAlbum, view.position);
                }
            }
        }
    }

    /**
     * Until this is called, both subscriptions stay registered on the event bus.
     */
    public void dispose() {
        if (resetDisposable != null && !resetDisposable.isDisposed()) {
            resetDisposable.dispose();
        }
        if (indexDisposable != null && !indexDisposable.isDisposed()) {
            indexDisposable.dispose();
        }
    }

    public List<PlayAlbum> getDataList() {
        return dataList;
    }

    /**
     * The reverse flag decides which outer index counts as previous, next and edge.
     */
    public void setDataList(List<PlayAlbum> dataList, boolean reverse) {
        this.dataList = dataList;
        this.reverse = reverse;
    }

    /**
     * Moves the inner list to a card chosen elsewhere, such as the detail screen of highlights.
     */
    private static class IndexChangedSubscriber implements Consumer {
        WeakReference<PageView> pageRef;

        @Override
        public void accept(Object o) throws Exception {
            onIndexChanged((PlayListDetailIndexChanged) o);
        }

        IndexChangedSubscriber(PageView view) {
            pageRef = new WeakReference<>(view);
        }

        public void onIndexChanged(PlayListDetailIndexChanged indexChanged) throws Exception {
            if (indexChanged == null || pageRef == null) {
                return;
            }
            PageView view = pageRef.get();
            if (view == null) {
                return;
            }
            PlayAlbum album = indexChanged.getItem();
            int index = indexChanged.getIndex();
            // Only the page showing the event's album reacts, and only when its list has items.
            if (album != null && album.equals(view.playAlbum) && view.itemAdapter != null && view.itemAdapter.getData() != null && view.itemAdapter.getData().size() > 0) {
                List<PlaylistDetailItem<Object>> data = view.itemAdapter.getData();
                int pos = -1;
                for (int i = 0; i < data.size(); i++) {
                    Object item = data.get(i).getData();
                    if (item != null && item instanceof PlayAlbum && item.equals(album)) {
                        // Cards follow the album's own intro, so index 1 lands on the first card.
                        // E.g. previous intro at 0, this intro at 1, index 3 gives item 4, the
                        // third card.
                        pos = i + index;
                        break;
                    }
                }
                // A target equal to the current item or outside the list is ignored.
                if (pos != view.currentPage && pos >= 0 && pos < data.size()) {
                    view.layoutManager.scrollToPosition(pos);
                    view.currentPage = pos;
                    // Playback waits 100 ms so the scrolled-to item has been laid out; before
                    // that, findViewByPosition finds no view to play. The runnable reads
                    // currentPage when it runs.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.playVideoAt(view.currentPage);
                        }
                    }, 100);
                    view.updateNumbers(index, album.getSize());
                }
            }
        }
    }
}
