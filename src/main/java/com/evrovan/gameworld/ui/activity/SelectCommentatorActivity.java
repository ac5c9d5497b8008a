/*
 * Paged list of commentators fetched through RequestManager, with this activity as the
 * ResponseListener for every page. The first page is requested in onCreate. Scrolling to the end
 * requests page + 1 while the adapter holds fewer rows than the server's total. Each Video
 * response either builds a new adapter (page 1) or appends to the existing one. Tapping a row
 * opens CommentatorActivity with the row's position, and a registered BroadcastReceiver uses that
 * position to update the follow state of the same row when a matching broadcast arrives. All
 * requests share TAG so onDestroy can cancel them together.
 */
package com.evrovan.gameworld.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.CommentatorAdapter2;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.TitleView;

public class SelectCommentatorActivity extends BaseFragmentActivity implements ResponseListener {
    private static final String TAG = SelectCommentatorActivity.class.getSimpleName();
    private LoadingViewWithText loadingView;
    private TextView errorView;
    private GameLive gameLive;
    /**
     * The 1-based page of the most recent request; loadMore raises it before a request and
     * onErrorResponse lowers it again on failure.
     */
    private int page = 1;
    private LoadMoreListView listView;
    private CommentatorAdapter2 commentatorAdapter;
    /**
     * The total number of commentators reported by the server, compared against the adapter count
     * to decide whether another page exists.
     */
    private int totalCount;
    private FollowDao followDao;
    private BroadcastReceiver followReceiver;
    private TitleView titleView;
    private TextView noDataView;

    @Override
    public void onResponse(Object result) {
        // Every request made here is an ApiRequest<Video>, so the result is cast to Video; a null
        // result is handled inside showCommentators.
        showCommentators((Video) result);
    }

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_commentator_activity);
        initViews();
        loadCommentators();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count lies past the data rows, and negative
                // positions are not rows, so both are ignored.
                if (position == commentatorAdapter.getCount()) return;
                if (position < 0) return;
                GameInfo gameInfo = (GameInfo) commentatorAdapter.getItem(position);
                if (gameInfo != null) {
                    Stat.getInstance().jsDetail(gameInfo.getCommentator(), gameInfo.getJsid(), gameInfo.getLiveid(), gameInfo.getName(), "select_commentator");
                    Intent intent = new Intent(SelectCommentatorActivity.this, CommentatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_game_info", gameInfo);
                    // The position goes out under the same key the follow receiver reads, so a
                    // broadcast that carries it back can find this row.
                    intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position);
                    intent.putExtras(bundle);

                    intent.putExtra("pingback_refer_type_intent_key", "selectcommentator");
                    startActivity(intent);

                    //通过Stat回传数据
                    Stat.getInstance().anchorSelectedClick(gameInfo.getId());
                }

            }
        });
        //更新关注状态
        followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing position defaults to -1, which the range check below rejects.
                Integer position = intent.getIntExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", -1);
                GameInfo newFollowInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
                if (newFollowInfo != null && commentatorAdapter != null && commentatorAdapter.getData() != null && position < commentatorAdapter.getData().size() && position >= 0) {
                    GameInfo gameInfo = (GameInfo) commentatorAdapter.getData().get(position);
                    // isTheSameCommentator guards against the row at that position now holding a
                    // different commentator than the one that was opened.
                    if (gameInfo != null && newFollowInfo.isTheSameCommentator(gameInfo)) {
                        // The model is updated first so rows rebuilt later by the adapter show the
                        // new state.
                        gameInfo.setFollowed(newFollowInfo.isFollowed());
                        // Child views exist only for visible rows. Position 12 with first visible
                        // 10 gives child 2, and an off-screen row yields null and is skipped.
                        View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (itemView != null) {
                            TextView followTextView = (TextView) itemView.findViewById(R.id.follow_textView);
                            ImageView followImageView = (ImageView) itemView.findViewById(R.id.follow_imageView);
                            if (followTextView != null) {
                                followTextView.setText(newFollowInfo.isFollowed() ? "已关注" : "");
                            }
                            if (followImageView != null) {
                                followImageView.setImageResource(newFollowInfo.isFollowed() ? R.drawable.ic_yiguanzhu : R.drawable.ic_weiguanzhu);
                            }
                        }
                    }
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so updates are received only
        // during that span.
        registerReceiver(followReceiver, new IntentFilter("com.evrovan.gameworld.change.followUnFollow.commentator.action"));
    }

    private void initViews() {
        loadingView = (LoadingViewWithText) findViewById(R.id.loadingViewWithText);
        errorView = (TextView) findViewById(R.id.error_textView);
        noDataView = (TextView) findViewById(R.id.no_data);
        listView = (LoadMoreListView) findViewById(R.id.commentator_listView);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onTitleTextDoubleClicked(View view) {

            }

            @Override
            public void onOptionClicked(View view) {

            }

            @Override
            public void onImageRightClicked(View view) {
                Intent intent = new Intent(SelectCommentatorActivity.this, SearchActivity.class);
                startActivity(intent);

            }

            @Override
            public void onBackClicked(View view) {
                finish();
            }
        });

    }

    private void loadCommentators() {
        // The FollowDao is created here and handed to each new adapter built in showCommentators.
        followDao = new FollowDao(this, GameInfo.class);
        Intent intent = getIntent();
        // With the extra present, the game name is used for both request arguments, and if that
        // extra holds null no request is made. Without the extra, empty strings are sent.
        if (intent.hasExtra("intent_game_live_data")) {
            gameLive = (GameLive) intent.getSerializableExtra("intent_game_live_data");
            if (gameLive != null) {
                ApiRequest<Video> req = RequestFactory.createCommentatorRequest(gameLive.getName(), gameLive.getName(), page, this);
                RequestManager.getInstance().addRequest(req, TAG);
                Stat.getInstance().getCommentatorList(gameLive.getName(),page + "","firstLoad");
            }
        } else {
            ApiRequest<Video> req = RequestFactory.createCommentatorRequest("", "", page, this);
            RequestManager.getInstance().addRequest(req, TAG);
            Stat.getInstance().getCommentatorList("",page + "","firstLoad");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            if (errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
        // Undoes the increment from loadMore so the failed page is requested again. A failure on
        // page 3 sets page back to 2, and the next loadMore requests 3.
        if (page > 1) {
            page--;
        }
        listView.resetLoading();
        listView.setClickToLoad();
    }

    public void showCommentators(Video video) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }

        // A null result shows a failure toast and leaves the existing list as it is.
        if (video == null) {
            Toast.makeText(this, "获取主播列表失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty page shows the no-data view and returns without touching the adapter or calling
        // resetLoading.
        if (video.getCommentators() == null
                || video.getCommentators().getGameinfo() == null
                || video.getCommentators().getGameinfo().size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            return;
        }

        // getAllnum is parsed as a decimal int; a non-numeric value throws NumberFormatException
        // here.
        totalCount = Integer.parseInt(video.getCommentators().getAllnum());

        // Page 1 replaces the adapter outright. Later pages append to the existing one, which
        // loadMore requests only once an adapter exists.
        if (page == 1) {
            commentatorAdapter = new CommentatorAdapter2(followDao, this);
            commentatorAdapter.setData(video.getCommentators().getGameinfo());
            listView.setAdapter(commentatorAdapter);
        } else {
            commentatorAdapter.addData(video.getCommentators().getGameinfo());
            commentatorAdapter.notifyDataSetChanged();
            listView.resetLoading();
        }
        if (gameLive != null) {
            Stat.getInstance().getCommentatorListOk(gameLive.getName());
        }
    }

    private void loadMore() {
        listView.setLoadingText("加载中...");
        // Another page is requested only while fewer rows are loaded than the total. With 20 rows
        // of 45, page moves to 2; with 45 of 45, the all-loaded text is shown instead.
        if (commentatorAdapter != null && commentatorAdapter.getCount() < totalCount) {
            page++;
            if (gameLive != null) {
                ApiRequest<Video> req = RequestFactory.createCommentatorRequest(gameLive.getName(), gameLive.getName(), page, this);
                RequestManager.getInstance().addRequest(req, TAG);
                Stat.getInstance().getCommentatorList(gameLive.getName(),page + "","loadMore");
            }else {
                ApiRequest<Video> req = RequestFactory.createCommentatorRequest("","", page, this);
                RequestManager.getInstance().addRequest(req, TAG);
                Stat.getInstance().getCommentatorList("", page+"","loadMore");
            }

        } else {
            listView.resetLoading();
            listView.setLoadingText("已经加载了全部数据");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (followDao != null) {
            followDao = null;
        }

        if (followReceiver != null) {
            unregisterReceiver(followReceiver);
            followReceiver = null;
        }
        // Cancels the requests that were queued under TAG.
        RequestManager.getInstance().cancelRequests(TAG);
    }
}
