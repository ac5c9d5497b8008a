/*
 * Shows one commentator's page: a header with avatar, name and description, a paged list of that
 * commentator's live rooms and videos, and a bottom bar with a follow button and a push toggle.
 * onCreate builds the GameInfo either from a serialized extra or from the query parameters of a
 * VIEW uri, derives jsId and liveId from its infotype, builds the views and sends the first
 * request. requestVideoList, onRefresh and loadMore share isFirstPage and page to decide whether a
 * response replaces the list or appends to it, and results come back through onResponse/showVideos
 * or onErrorResponse. Follow changes go through CommentatorActionHelper and the networkListener
 * callback, and a follow-change broadcast that this activity both sends and receives keeps the
 * button and switch in step with other screens.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.decode.DecodeOptions;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.follow.CommentatorActionHelper;
import com.evrovan.gameworld.job.imagejob.ImageType;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.ApiResponse;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.SourceConfigItem;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.CommentatorAdapter;
import com.evrovan.gameworld.ui.view.AsyncImageBroderView;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.evrovan.gameworld.utils.ImageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.evrovan.udp.push.PushManager;

import java.util.ArrayList;

/**
 * des: 主播页
 */

public class CommentatorActivity extends BaseFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, ResponseListener {
    private static final String TAG = CommentatorActivity.class.getSimpleName();
    private TextView noNetTips;
    private LoadMoreListView listView;
    /**
     * True means the next request asks for page 1 and its response replaces the adapter contents;
     * bindVideos and loadMore set it false, onRefresh sets it true again.
     */
    private boolean isFirstPage = true; // 判断是否第一次或者刷新
    /**
     * Page sent with the video request; requestVideoList raises it for later pages and
     * onErrorResponse lowers it again, so a failed load-more retries the same page.
     */
    private int page = 1;
    private CommentatorAdapter adapter;
    /**
     * Total video count from the server's allnum; loadMore stops asking for pages once the adapter
     * holds this many rows.
     */
    private int totalCount;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The two identifiers sent with the video request; which GameInfo field fills each one depends
     * on the infotype, and requestVideoList turns missing values into "".
     */
    private String jsId;
    private String liveId;
    /**
     * Source name of the first live row, shown in the header only when no description was found.
     */
    private String sourceName;
    /**
     * Starts as "1" in onCreate and changes only when the adapter's type selector picks a
     * different value, which reloads from page 1.
     */
    private String sortType;
    private View headerView;
    private AsyncImageBroderView avatarView;
    private TextView nameView;
    private TextView descView;
    private String description;
    private TextView followView;
    private View divider;
    private ToggleButton pushSwitch;
    private GameInfo gameInfo;
    /**
     * Position handed in by the caller; stays 0 when the extra is absent. It is echoed back in
     * follow broadcasts and passed to the click and follow handlers.
     */
    private int followPosition;
    private FollowDao followDao;
    /**
     * Pingback refer type from the intent; it also decides whether a push click is reported and
     * whether finish opens MainActivity.
     */
    private String referType;
    private RelativeLayout bottomLayout;

    /**
     * This activity is the listener for the video request, so every response is cast to Video.
     */
    @Override
    public void onResponse(Object response) {
        showVideos((Video) response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentator_activity);
        Intent intent = getIntent();
        if (intent != null) {
            gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
            // hasExtra is checked first, so the -1 default is never what gets stored.
            if (intent.hasExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action")) {
                followPosition = Integer.valueOf(intent.getIntExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", -1));
            }
            followDao = new FollowDao(this, GameInfo.class);
            // A VIEW intent replaces any serialized GameInfo with one built from the uri's query
            // parameters; nocopyright defaults to "0" when the parameter is missing.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String avtor = uri.getQueryParameter("avator");
                    String jsid = uri.getQueryParameter("jsid");
                    String liveid = uri.getQueryParameter("liveid");
                    String commentator = uri.getQueryParameter("commentator");
                    String jsdesc = uri.getQueryParameter("jsdesc");
                    String infotype = uri.getQueryParameter("infotype");
                    String id = uri.getQueryParameter("id");
                    String sourcesite = uri.getQueryParameter("sourcesite");
                    String game = uri.getQueryParameter("game");
                    String noCopyright = "0";
                    if (uri.getQueryParameter("nocopyright") != null) {
                        noCopyright = uri.getQueryParameter("nocopyright");
                    }
                    gameInfo = new GameInfo();
                    gameInfo.setId(id);
                    gameInfo.setInfotype(infotype);
                    gameInfo.setAvatar(avtor);
                    gameInfo.setJsid(jsid);
                    gameInfo.setLiveid(liveid);
                    gameInfo.setCommentator(commentator);
                    gameInfo.setJsdesc(jsdesc);
                    gameInfo.setName(game);
                    gameInfo.setSourcesite(sourcesite);
                    gameInfo.setNocopyright(noCopyright);
                }
            }
            // The followed flag comes from the local FollowDao, not from the intent, so the button
            // shows what is stored on the device.
            if (null != followDao && null != gameInfo) {
                gameInfo.setFollowed(followDao.isFollowed(gameInfo));
            }
        }
        sortType = "1";
        if (null != gameInfo) {
            gameInfo.formatIds();
            // For a "js" item the GameInfo id is the commentator and liveid the room; for a "live"
            // item the id is the room and jsid the commentator. Any other infotype leaves both
            // null, and requestVideoList then sends "".
            if ("js".equals(gameInfo.getInfotype())) {
                jsId = gameInfo.getId();
                liveId = gameInfo.getLiveid();
            } else if ("live".equals(gameInfo.getInfotype())) {
                jsId = gameInfo.getJsid();
                liveId = gameInfo.getId();
            }
        }
        // initViews creates the adapter, list and refresh layout that the response handlers use,
        // so it runs before the first request.
        initViews();
        requestVideoList();
        if (gameInfo != null) {
            // page is still 1 here, so the first load is logged as page "1".
            Stat.getInstance().getCommentatorVideoList(page + "", "my", jsId, liveId, "firstLoad");
            // The page-view pingback is sent only when the caller supplied a refer type; an empty
            // game string is sent as null.
            if (intent != null && intent.hasExtra("pingback_refer_type_intent_key")) {
                referType = intent.getStringExtra("pingback_refer_type_intent_key");
                String gameStr = intent.getStringExtra("pingback_game_intent_key");
                if (TextUtils.isEmpty(gameStr)) {
                    gameStr = null;
                }
                PingBack.getInstance().showPage("jsdetail", gameStr, referType, jsId, liveId);
            }
        }
        // Runs even when referType is null; handleIntentAction then returns without doing
        // anything.
        handleIntentAction(intent, referType);
        registerFollowReceiver();
    }

    /**
     * Reports a notification click when the page was opened from a server or manual push and both
     * app_id and message_id are present. Exceptions from the push call are printed and swallowed,
     * so they cannot abort onCreate.
     */
    private void handleIntentAction(Intent intent, String referType) {
        if (!TextUtils.isEmpty(referType)) {
            switch (referType) {
                //服务端推送
                case "server_push_online_lives":
                    //手动推送
                case "manual_push_online_lives":
                    String appId = intent.getStringExtra("app_id");
                    String messageId = intent.getStringExtra("message_id");
                    try {
                        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(messageId)) {
                            PushManager.reportMessageClick(this, appId, messageId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens for the same action that sendFollowBroadcast sends, so follow changes made here or
     * elsewhere update the button and switch; onDestroy unregisters it.
     */
    private void registerFollowReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.evrovan.gameworld.change.followUnFollow.commentator.action");
        registerReceiver(followReceiver, intentFilter);
    }

    /**
     * 网络请求视频列表
     */
    private void requestVideoList() {
        // Example: after the first page isFirstPage is false, so a loadMore sends page 2 and the
        // next one page 3; a refresh resets the page to 1.
        if (!isFirstPage) {
            page++;
        } else {
            page = 1;
        }
        //请求视频列表;
        if (null != gameInfo) {
            if (TextUtils.isEmpty(jsId)) {
                jsId = "";
            }
            // A liveId of "0" counts as no room and is sent as "", the same as null or empty.
            if (TextUtils.isEmpty(liveId) || (!TextUtils.isEmpty(liveId) && liveId.equals("0"))) {
                liveId = "";
            }
            // 请求视频列表
            ApiRequest<Video> request = RequestFactory.createCommentatorVideoRequest("", jsId, liveId, sortType, page, this);
            // Tagged with TAG so onDestroy can cancel every request this screen still has pending.
            RequestManager.getInstance().addRequest(request, TAG);
        }
    }

    private void initViews() {
        ImageView backImageView = (ImageView) findViewById(R.id.title_back);
        noNetTips = (TextView) findViewById(R.id.no_net_tips);
        initHeader();
        bindHeader();
        initBottomViews();
        initFollowViews();
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentatorActivity.this.finish();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.shelf_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.bar_blue,
                R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        refreshLayout.setOnRefreshListener(this);

        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The header is added before any adapter is set (setAdapter happens in bindVideos); it
        // takes list position 0.
        listView.addHeaderView(headerView);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header, so adapter index is position - 1. The "video_border"
                // and "video_null" placeholder rows ignore taps.
                if (null != adapter && position >= 1) {
                    GameInfo info = (GameInfo) adapter.getItem(position - 1);
                    if (info == null || info.getInfotype().equals("video_border") ||
                            info.getInfotype().equals("video_null")) {
                        return;
                    }
                    // 主播下线检测;
                    if (!TextUtils.isEmpty(info.getInfotype()) &&
                            "live".equals(info.getInfotype())) {
                        // A live row whose invalid flag is "1" is an offline room: a toast is
                        // shown and nothing opens.
                        if (!TextUtils.isEmpty(info.getInvalid()) &&
                                "1".equals(info.getInvalid())) {
                            ToastUtils.show(CommentatorActivity.this, false,
                                    "该主播不在线哦~");
                            return;
                        }
                    }
                    // Every row that gets past the checks above is announced as watched (its
                    // toString) before it is opened.
                    Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
                    intent.putExtra("intent_watched_game", info.toString());
                    BroadcastUtils.sendBroadcast(CommentatorActivity.this, intent);
                    // Live rows go to ADClickHandler.handleClick. Video rows first try
                    // handleAdClick and open the game only when that returns false. Rows of any
                    // other type get only the watched broadcast.
                    if (!TextUtils.isEmpty(info.getInfotype())) {
                        String type = info.getInfotype();
                        if (type.equals("live")) {
                            Stat.getInstance().playOnlineLive(info.getName(), info.getId(), info.getUrl(),
                                    info.getTitle(), info.getCommentator(), info.getSourcename(),
                                    "jsdetail");
                            Stat.getInstance().videoItemClick(
                                    "js_detail_live", info.getId());
                            ADClickHandler.handleClick(CommentatorActivity.this, info, followPosition, "jsdetail");
                        } else if (type.equals("video")) {
                            Stat.getInstance().videoItemClick(
                                    "js_detail_video", info.getId());
                            if (ADClickHandler.handleAdClick(CommentatorActivity.this, info, "jsdetail", followPosition)) {
                                return;
                            } else {
                                ADClickHandler.openGame(CommentatorActivity.this, info, "jsdetail", followPosition);
                            }
                        }
                    }
                }
            }
        });
        // The adapter is created here but attached to the list only when the first page is bound.
        adapter = new CommentatorAdapter(this);
        adapter.setSortType(sortType);
        if (null != gameInfo) {
            SourceConfigItem item = SourceConfigManager.getInstance().getSourceConfig(gameInfo.getSourcename_enum());
            if (null != item) {
                adapter.setNoCopyright(item.getNoCopyRight());
            } else {
                adapter.setNoCopyright(gameInfo.getNocopyright());
            }
        }
        adapter.setOnTypeSelectedListener(new CommentatorAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(String type) {
                // Picking the sort type already in use does nothing; a different one is stored in
                // sortType and the list reloads from page 1 through onRefresh.
                if (!TextUtils.isEmpty(sortType) && !sortType.equals(type)) {
                    sortType = type;
                    onRefresh();
                }
            }
        });
    }


    private void initBottomViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        followView = (TextView) findViewById(R.id.title_click_to_follow);
        divider = findViewById(R.id.center_division);
        pushSwitch = (ToggleButton) findViewById(R.id.content_push_switch);
        // Passing null still makes the layout clickable, so taps on the bar are consumed there
        // instead of reaching the views behind it.
        bottomLayout.setOnClickListener(null);
    }

    private void initFollowViews() {
        // Without a GameInfo the follow button and push switch get no listeners.
        if (null != gameInfo) {
            updateFollowButton(gameInfo.isFollowed());
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is redrawn from the state before the toggle; the toggle's result
                    // arrives in networkListener, which redraws it again. The push flag and switch
                    // are then set from isFollowed as read after toggleFollow returns: followed
                    // gives "0" and unchecked, not followed gives "1" and checked.
                    updateFollowButton(gameInfo.isFollowed());
                    CommentatorActionHelper.toggleFollow(gameInfo, -1, networkListener, "js_detail");
                    gameInfo.setPushswitch(gameInfo.isFollowed() ? "0" : "1");
                    if (null != pushSwitch) {
                        if (gameInfo.isFollowed()) {
                            if (pushSwitch.isChecked()) {
                                pushSwitch.setChecked(false);
                            }
                        } else {
                            if (!pushSwitch.isChecked()) {
                                pushSwitch.setChecked(true);
                            }
                        }
                    }
                }
            });
            if (null != followDao) {
                // The switch starts from the push state stored in FollowDao.
                boolean currentSwitch = followDao.isOpenPushSwitch(gameInfo);
                pushSwitch.setChecked(currentSwitch);
            }
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Only a pressed switch counts. The setChecked calls made by the follow
                    // button, onCreate and followReceiver reach this listener too, but they
                    // neither save nor toggle the follow.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (null != gameInfo) {
                        gameInfo.setPushswitch(isChecked ? "1" : "0");
                        if (null != followDao) {
                            followDao.setPushSwitch(gameInfo);
                        }
                        //主播推送通知
                        Stat.getInstance().anchorPushSwitch(gameInfo.getCommentator(),
                                gameInfo.getLiveid(), gameInfo.getPushswitch());
                        // Turning push on while not following also follows the commentator. Any
                        // other change is only saved and broadcast.
                        if (isChecked) {
                            if (!gameInfo.isFollowed()) {
                                CommentatorActionHelper.toggleFollow(gameInfo, -1, networkListener, "js_detail");
                            } else {
                                sendFollowBroadcast();
                            }
                        } else {
                            sendFollowBroadcast();
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends followPosition, a refresh flag and the serialized GameInfo under the follow-change
     * action; this activity's own followReceiver receives it as well.
     */
    private void sendFollowBroadcast() {
        if (null != gameInfo) {
            Intent intent = new Intent();
            intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", followPosition);
            intent.putExtra("follow_need_refresh_ui", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_game_info", gameInfo);
            intent.putExtras(bundle);
            intent.setAction("com.evrovan.gameworld.change.followUnFollow.commentator.action");
            BroadcastUtils.sendBroadcast(this, intent);
        }
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        listView.setLoadingText("加载中...");
        // Example: with totalCount 25 and 20 adapter rows, page 2 is requested. Once the count
        // reaches 25, the footer is reset and shows that everything is loaded.
        if (adapter != null && adapter.getCount() < totalCount) {

            isFirstPage = false;
            requestVideoList();
            if (gameInfo != null) {
                // Copies the GameInfo id into liveid or jsid to match its infotype. jsId and
                // liveId were set in onCreate and do not change here.
                if ("live".equals(gameInfo.getInfotype())) {
                    gameInfo.setLiveid(gameInfo.getId());
                } else if (!"video".equals(gameInfo.getInfotype()) &&
                        "js".equals(gameInfo.getInfotype())) {
                    gameInfo.setJsid(gameInfo.getId());
                }
                // requestVideoList has already raised page, so the logged page is the one just
                // requested.
                Stat.getInstance().getCommentatorVideoList(page + "", "my", jsId, liveId, "loadMore");
            }
        } else {
            listView.resetLoading();
            listView.setLoadingText("已经加载了全部数据");
        }
    }

    private void initHeader() {
        // Inflated without a parent; initViews adds it as the list header.
        headerView = View.inflate(this, R.layout.commentator_header, null);
        avatarView = (AsyncImageBroderView) headerView.findViewById(R.id.title_avtor);
        nameView = (TextView) headerView.findViewById(R.id.title_name);
        descView = (TextView) headerView.findViewById(R.id.title_desc);
    }

    private void bindHeader() {
        if (null != gameInfo) {
            avatarView.setDecodeOption(DecodeOptions.AVATAR);
            // The raw commentator image is preferred over the avatar. When neither is set, no URL
            // is loaded.
            if (!TextUtils.isEmpty(gameInfo.getRawcommentatorimage())) {
                avatarView.setUrl(gameInfo.getRawcommentatorimage(), ImageType.LARGE_IMAGE, R.drawable.ic_no_head_image);
            } else if (!TextUtils.isEmpty(gameInfo.getAvatar())) {
                avatarView.setUrl(gameInfo.getAvatar(), ImageType.LARGE_IMAGE, R.drawable.ic_no_head_image);
            }
            nameView.setText(gameInfo.getCommentator());
            // A non-empty brief description selects getDescription; otherwise jsdesc is used, and
            // if both are empty the description view is hidden.
            if (!TextUtils.isEmpty(gameInfo.getBriefdescription())) {
                description = gameInfo.getDescription();
            } else if (!TextUtils.isEmpty(gameInfo.getJsdesc())) {
                description = gameInfo.getJsdesc();
            }
            if (!TextUtils.isEmpty(description)) {
                descView.setText(description);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新关注按钮
     *
     * @param isFollowed
     */
    private void updateFollowButton(boolean isFollowed) {
        // Followed shows grey "已关注" with the followed icon; not followed shows orange "关注TA" with
        // the add icon.
        if (null != followView) {
            if (isFollowed) {
                followView.setText("已关注");
                followView.setTextColor(Color.parseColor("#999999"));
                ImageUtils.setTextDrawable(CommentatorActivity.this, followView, R.drawable.icon_followed);
            } else {
                followView.setText("关注TA");
                followView.setTextColor(Color.parseColor("#ff5000"));
                ImageUtils.setTextDrawable(CommentatorActivity.this, followView, R.drawable.icon_add_follow);
            }
        }
    }

    /**
     * Runs after each first page is bound. When the header has no description it shows sourceName,
     * or hides the view if that is empty as well.
     */
    private void updateDescription() {
        if (TextUtils.isEmpty(description)) {
            if (TextUtils.isEmpty(sourceName)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(sourceName);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the pull-to-refresh spinner whether a refresh or a load-more failed.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Example: page 3 fails during load-more, so page goes back to 2 and the next loadMore
        // asks for 3 again. A failed first page leaves page at 1.
        if (!isFirstPage) {
            page--;
            listView.resetLoading();
        }
        // With no rows loaded, the no-network tip is shown and the bottom bar hidden.
        if (adapter == null || adapter.getCount() - listView.getHeaderViewsCount() <= 0) {
            if (null != noNetTips) {
                noNetTips.setVisibility(View.VISIBLE);
            }
            if (null != bottomLayout) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        // Puts the footer in its click-to-load state.
        listView.setClickToLoad();
    }

    public void showVideos(Video result) {
        // The spinner is stopped before the result is checked. A null result shows a toast and
        // leaves the list as it was.
        refreshLayout.setRefreshing(false);
        if (result == null) {
            Toast.makeText(CommentatorActivity.this, "获取视频列表失败", Toast.LENGTH_LONG).show();
        } else {
            bindVideos(result);
        }
    }

    private void bindVideos(Video result) {
        Stat.getInstance().getCommentatorVideoListOk();
        // A first page replaces everything. Live rows are added first, sourceName is taken from
        // the first one, and the commentator counts as online if any live row has invalid "0".
        if (isFirstPage) {
            adapter.clear();
            boolean isAnchorOnline = false;
            if (null != result.getLives() && result.getLives().getGameinfo() != null &&
                    result.getLives().getGameinfo().size() > 0) {
                adapter.addLives(result.getLives().getGameinfo());
                sourceName = result.getLives().getGameinfo().get(0).getSourcename();
                for (GameInfo info : result.getLives().getGameinfo()) {
                    if (!TextUtils.isEmpty(info.getInvalid()) &&
                            info.getInvalid().equals("0")) {
                        isAnchorOnline = true;
                        break;
                    }
                }
            }
            if (null != result.getVideos() && result.getVideos().getGameinfo() != null
                    && result.getVideos().getGameinfo().size() > 0) {
                // When there are videos, a "video_border" row is inserted at index 0 of the video
                // list to head the section. With no videos but an online commentator, a border
                // plus a "video_null" row are added. With neither, the load-more footer is turned
                // off.
                totalCount = Integer.parseInt(result.getVideos().getAllnum());
                GameInfo videoBorderInfo = new GameInfo();
                videoBorderInfo.setInfotype("video_border");
                result.getVideos().getGameinfo().add(0, videoBorderInfo);
                adapter.addVideos(result.getVideos().getGameinfo());
            } else if (isAnchorOnline) {
                GameInfo videoBorderInfo = new GameInfo();
                videoBorderInfo.setInfotype("video_border");
                GameInfo nullInfo = new GameInfo();
                nullInfo.setInfotype("video_null");
                ArrayList<GameInfo> infos = new ArrayList<>();
                infos.add(videoBorderInfo);
                infos.add(nullInfo);
                adapter.addVideos(infos);
            } else {
                listView.setFooterEnable(false);
            }
            updateDescription();
            // After binding, isFirstPage is false and page is 1, so the next loadMore asks for
            // page 2.
            listView.setAdapter(adapter);
            isFirstPage = false;
            page = 1;
            if (null != noNetTips) {
                noNetTips.setVisibility(View.GONE);
            }
        } else {
            // Later pages only append videos and update totalCount; live rows are not read again.
            if (null != result.getVideos() && result.getVideos().getGameinfo() != null
                    && result.getVideos().getGameinfo().size() > 0) {
                totalCount = Integer.parseInt(result.getVideos().getAllnum());
                adapter.addVideos(result.getVideos().getGameinfo());
            }
            adapter.notifyDataSetChanged();
            listView.resetLoading();
        }
    }

    @Override
    public void onRefresh() {
        // Also triggered by a sort-type change; isFirstPage true makes requestVideoList reset page
        // to 1 and makes bindVideos clear the adapter.
        isFirstPage = true;
        requestVideoList();
        if (gameInfo != null) {
            if ("live".equals(gameInfo.getInfotype())) {
                gameInfo.setLiveid(gameInfo.getId());
            } else if (!"video".equals(gameInfo.getInfotype()) &&
                    "js".equals(gameInfo.getInfotype())) {
                gameInfo.setJsid(gameInfo.getId());
            }
            // page is 1 here, so a refresh is always logged as page "1".
            Stat.getInstance().getCommentatorVideoList(page + "", "my", jsId, liveId, "refresh");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so it is unregistered at most once.
        // Cancelling the TAG requests keeps late responses from touching this screen's views.
        if (followReceiver != null) {
            unregisterReceiver(followReceiver);
            followReceiver = null;
        }
        if (followDao != null) {
            followDao = null;
        }
        RequestManager.getInstance().cancelAll(TAG);
    }

    /**
     * Receives the result of every toggleFollow call made on this screen. Success is decided by
     * handleFollowResult, and the toast and button then read gameInfo.isFollowed(). A followed
     * commentator gives "您已成功关注", otherwise "您已成功取消关注".
     */
    ActionCallback networkListener = new ActionCallback() {

        @Override
        public void onActionResult(ApiResponse response, Object objs) {
            if (response == null || objs == null || gameInfo == null) {
                return;
            }
            boolean success = CommentatorActionHelper.handleFollowResult(response, objs,
                    CommentatorActivity.this, gameInfo, true,
                    Integer.valueOf(followPosition));
            if (success) {
                ToastUtils.show(CommentatorActivity.this, true, "您已成功"
                        + (gameInfo.isFollowed() ? "" : "取消")
                        + "关注:" + gameInfo.getCommentator(), 0);
                updateFollowButton(gameInfo.isFollowed());
            } else {
                ToastUtils.show(CommentatorActivity.this, true, "操作失败!", 0);
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            // On a network failure the button is redrawn from the current state and a toast is
            // shown through the application context.
            if (null != e) {
                if (null != followView && null != gameInfo) {
                    updateFollowButton(gameInfo.isFollowed());
                }
                ToastUtils.show(Application.getInstance(), false, "网络状态异常，请检查网络设置");
            }
        }
    };

    private BroadcastReceiver followReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the followed flag and push state from the broadcast's GameInfo. The switch's
            // setChecked here is not a press, so the switch listener ignores it.
            GameInfo info = (GameInfo) intent.getSerializableExtra("intent_game_info");
            if (null != info && null != gameInfo && null != followView) {
                gameInfo.setFollowed(info.isFollowed());
                updateFollowButton(gameInfo.isFollowed());
                if (null != pushSwitch) {
                    pushSwitch.setChecked(info.isOpenPush());
                    gameInfo.setPushswitch(info.getPushswitch());
                }
            }
        }
    };

    @Override
    public void finish() {
        // When the page was opened from a push or a live reminder, finishing also starts
        // MainActivity with the same refer type. The case list includes "liveremind", which
        // handleIntentAction does not handle.
        super.finish();
        if (!TextUtils.isEmpty(referType)) {
            switch (referType) {
                //服务端推送
                case "server_push_online_lives":
                    //手动推送
                case "manual_push_online_lives":
                    //直播提醒
                case "liveremind":
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("pingback_refer_type_intent_key", referType);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
