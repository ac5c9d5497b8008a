/*
 * Shows a paged ranking of commentators for one game: the first three entries of page one go into
 * a list header and the rest into a load-more list. Requests go through RequestFactory and
 * RequestManager, and results come back to onResponse or onErrorResponse. Those callbacks share
 * page, firstPage and totalCount with loadData and loadMore. Follow state for the header is read
 * from FollowDao when it is bound. A broadcast receiver keeps that state in step, using either a
 * list row index or one of the codes -100, -200 and -300 for ranks one to three.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.follow.CommentatorActionHelper;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.ApiResponse;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.adapter.CommentatorRankingAdapter;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

/**
 * Acts as its own refresh listener and as the ResponseListener for every ranking request it sends,
 * so first-page and next-page results both land in onResponse.
 */
public class CommentatorRankingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResponseListener {
	private static final String TAG = CommentatorRankingFragment.class.getSimpleName();

	private ListCallback callback;

	private SwipeRefreshLayout refreshLayout;

	private LoadMoreListView listView;

	private CommentatorRankingAdapter adapter;

	/**
	 * Total ranking size parsed from the server's allnum field; loadMore compares it with the
	 * adapter count to decide whether another page exists.
	 */
	private int totalCount;

	/**
	 * True at start and again after each pull-to-refresh, false once a load-more begins; loadData
	 * reads it to reset the page, and onErrorResponse reads it to roll the page back.
	 */
	private boolean firstPage = true;

	/**
	 * One-based page number sent with each request; a response that arrives while this is 1
	 * replaces the list and the top three.
	 */
	private int page = 1;

	private String gameName;

	private TextView noNetView;

	private TextView noDataView;

	private LoadingViewWithText loadingView;

	private View rootView;
	private View topThreeView;
	private TopThreeViews topThreeViews;
	/**
	 * Ranks one to three from the latest page-one response with at least three entries; they are
	 * shown in the header rather than the adapter and matched by the codes -100, -200 and -300.
	 */
	private GameInfo firstInfo;
	private GameInfo secondInfo;
	private GameInfo thirdInfo;
	private BroadcastReceiver followReceiver;

	private FollowDao followDao;

	public interface ListCallback {
	}

	/**
	 * The game name travels in the arguments bundle, and onCreate reads it back from there.
	 */
	public static CommentatorRankingFragment newInstance(String gameName) {
		CommentatorRankingFragment fragment = new CommentatorRankingFragment();
		Bundle args = new Bundle();
		args.putString("gameName", gameName);
		fragment.setArguments(args);
		return fragment;
	}


	public CommentatorRankingFragment() {
	}

	/**
	 * Has to be called before onCreateView for the adapter to receive the dao, since initViews
	 * passes the field's value at that moment; with a null dao the header shows every commentator
	 * as not followed.
	 */
	public void setFollowDao(FollowDao followDao) {
		this.followDao = followDao;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			gameName = getArguments().getString("gameName");
		}

		followReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The extra holds either a list row index (0 and up) or a header code -100, -200
				// or -300; a missing extra gives -1, which matches neither branch below.
				Integer position = intent.getIntExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", -1);
				GameInfo followedGameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
				// The range check keeps header codes and -1 away from the adapter list, and the
				// row is updated only if it still holds the same commentator as the broadcast.
				if (followedGameInfo != null && adapter != null && adapter.getData() != null && position < adapter.getData().size() && position > -1) {
					GameInfo temp = (GameInfo) adapter.getData().get(position);
					if (temp != null && followedGameInfo.isTheSameCommentator(temp)) {
						temp.setFollowed(followedGameInfo.isFollowed());

						if (listView != null) {
							// Turns the data index into a child index by subtracting the first
							// visible position and adding the header count; for example, index 5
							// with first visible 2 and one header gives child 4. A null view, such
							// as an off-screen row, leaves only the model flag changed.
							View view = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
							if (view != null) {
								TextView followButton = (TextView) view.findViewById(R.id.follow_textView);
								if (followButton != null) {
									updateFollowButton(followButton, followedGameInfo.isFollowed());
								}
							}
						}
					}
				}
				// Header codes update the cached GameInfo and its follow button directly, since
				// the top three are not held in the adapter.
				if (topThreeViews != null && followedGameInfo != null) {
					switch (position) {
						case -300:
							if (thirdInfo != null && thirdInfo.isTheSameCommentator(followedGameInfo)) {
								thirdInfo.setFollowed(followedGameInfo.isFollowed());
								updateFollowButton(topThreeViews.rank3FollowButton, thirdInfo.isFollowed());
							}
							break;
						case -200:
							if (secondInfo != null && secondInfo.isTheSameCommentator(followedGameInfo)) {
								secondInfo.setFollowed(followedGameInfo.isFollowed());
								updateFollowButton(topThreeViews.rank2FollowButton, secondInfo.isFollowed());
							}

							break;
						case -100:
							if (firstInfo != null && firstInfo.isTheSameCommentator(followedGameInfo)) {
								firstInfo.setFollowed(followedGameInfo.isFollowed());
								updateFollowButton(topThreeViews.rank1FollowButton, firstInfo.isFollowed());
							}

							break;
					}
				}

			}
		};
		// Registered once per creation. It is released in onDestroy(), which also clears the field.
		getActivity().registerReceiver(followReceiver, new IntentFilter("com.evrovan.gameworld.change.followUnFollow.commentator.action"));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the views are set up and the first
		// page requested only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_refresh_load_layout, container, false);
			initViews();
			initData();
		}
		return rootView;
	}

	private void initData() {
		loadData();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.shelf_swipe_refresh);
		refreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
		refreshLayout.setOnRefreshListener(this);

		listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views, so the header count is subtracted to index
				// the adapter data; with the top-three header present, position 1 is data index 0.
				int headerCount = listView.getHeaderViewsCount();

				if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0 && position >= headerCount && position - headerCount < adapter.getData().size()) {
					final GameInfo info = (GameInfo) adapter.getData().get(position - headerCount);
					if (info != null) {
						Stat.getInstance().jsDetail(info.getCommentator(), info.getJsid(), info.getLiveid(), info.getName(), "commentator_ranking");
					}
					Intent intent = new Intent(getActivity(), CommentatorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("intent_game_info", info);
					// The data index sent here is the value the follow broadcast carries back,
					// which lets the receiver find this row.
					intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position - headerCount);
					intent.putExtras(bundle);
					intent.putExtra("pingback_refer_type_intent_key", "anchorranking");
					intent.putExtra("pingback_game_intent_key", gameName);
					startActivity(intent);
				}
			}
		});
		// The FollowDao set before this point is the one passed to the adapter.
		adapter = new CommentatorRankingAdapter(getActivity(), followDao);
		listView.setAdapter(adapter);

		noNetView = (TextView) rootView.findViewById(R.id.no_net_tips);
		// Network state is checked only once, when the views are built; nothing in this class
		// changes this view afterwards.
		if (NetStatusReceiver.isNetworkAvailable()) {
			noNetView.setVisibility(View.GONE);
		} else {
			noNetView.setVisibility(View.VISIBLE);
		}

		noDataView = (TextView) rootView.findViewById(R.id.no_data);
		loadingView = (LoadingViewWithText) rootView.findViewById(R.id.loadingViewWithText);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setNoDataVisible(boolean show) {
		if (noDataView != null) {
			noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * load the first page on refresh, otherwise the next page
	 */
	private void loadData() {
		// A refresh goes back to page 1, and a load-more moves to the next page, so page 2 becomes
		// 3.
		if (!firstPage) {
			page++;
		} else {
			page = 1;
		}
		requestVideoList();
	}


	private void requestVideoList() {
		// No request is sent while gameName is empty.
		if (!TextUtils.isEmpty(gameName)) {

			// This literal game name selects the all-commentators ranking request instead of the
			// per-game one.
			if (gameName.equals("全部主播")) {
				ApiRequest<Video> request = RequestFactory.getAllCommentatorRanking("", page, this);
				RequestManager.getInstance().addRequest(request, TAG);
			} else {
				ApiRequest<Video> request = RequestFactory.getCommentatorRanking(gameName, "", page, this);
				RequestManager.getInstance().addRequest(request, TAG);
			}

		}
	}

	/**
	 * load more data , check whether the list finished load or not
	 */

	private void loadMore() {
		listView.setLoadingText("加载中...");
		// The three header entries are not counted by the adapter, so loading stops once the
		// adapter holds totalCount minus 3 rows; with allnum 23, 20 rows stops and 17 rows loads
		// more.
		if (adapter == null || adapter.getCount() >= totalCount - 3) {
			listView.resetLoading();
			listView.setLoadingText("已经加载了全部数据");
		} else {
			// Stays false until onRefresh sets it back, so each later load-more advances the page.
			firstPage = false;
			loadData();
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Uses the same rule as bindCommentatorItem: followed shows the default sort color, not
	 * followed shows the selected sort color.
	 */
	void updateFollowButton(TextView followButton, boolean isFollow) {
		followButton.setText(isFollow ? "已关注" : "+关注");
		followButton.setTextColor(isFollow ? Application.getInstance().getResources().getColor(R.color.commentator_video_sort_default)
				:
				Application.getInstance().getResources().getColor(R.color.commentator_video_sort_selected));
	}

	/**
	 * Ties one header commentator and its rank code to CommentatorActionHelper's follow toggle.
	 */
	class FollowClickListener implements View.OnClickListener {
		private GameInfo gameInfo;
		private TextView followButton;
		private int position;

		public FollowClickListener(GameInfo gameInfo, TextView followButton, int position) {
			this.gameInfo = gameInfo;
			this.followButton = followButton;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			CommentatorActionHelper.toggleFollow(gameInfo, position, responseListener, "commentator_ranking");
		}
	}

	/**
	 * Receives the results of follow toggles started from the header buttons.
	 */
	ActionCallback responseListener = new ActionCallback() {
		@Override
		public void onActionResult(ApiResponse response, Object object) {
			if (response != null && object != null) {

				// The tag parameter has to be a numeric string; when the response has no params at
				// all, the tag falls back to 0.
				final int tag = Integer.parseInt((response.getParams() != null) ? (String) response.getParams().get("tag") : "0");

				GameInfo gameInfo = null;
				// Codes -100, -200 and -300 pick the cached rank one, two or three entry; any
				// other tag passes a null GameInfo on.
				switch (tag) {
					case -100:
						gameInfo = firstInfo;
						break;
					case -200:
						gameInfo = secondInfo;
						break;
					case -300:
						gameInfo = thirdInfo;
						break;
				}
				CommentatorActionHelper.handleFollowResult(response, object, Application.getInstance(), gameInfo, true, Integer.valueOf(tag));


			}
		}



		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null) {
				ToastUtils.showToast(Application.getInstance(), false, error.toString());
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Both loading indicators are cleared whichever page failed.
		loadingView.setVisibility(View.GONE);
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// A failed next-page request rolls the page back so the next attempt asks for the same
		// page; a failed page 3 leaves page 2, and the next load-more raises it to 3 again.
		if (!firstPage) {
			page--;
			listView.resetLoading();
		}

		// The footer switches to click-to-load after any failure, including a failed first page.
		listView.setClickToLoad();
		setNoDataVisible(false);
	}

	@Override
	public void onResponse(Object response) {
		// Every request this fragment sends is built as an ApiRequest of Video, which is what this
		// cast relies on.
		onVideoLoaded((Video) response);
	}

	public void onVideoLoaded(Video video) {
		loadingView.setVisibility(View.GONE);
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		// A null result shows a toast and skips binding, so the list keeps what it showed before.
		if (video == null) {
			Toast.makeText(getActivity(), "获取视频列表失败", Toast.LENGTH_LONG).show();
			return;
		} else {
			bindVideo(video);
			return;
		}
	}

	private void bindVideo(Video video) {
		if (video != null) {
			if (video.getCommentators() != null && video.getCommentators().getGameinfo() != null && video.getCommentators().getGameinfo().size() > 0) {
				// Parsed with Integer.parseInt, so allnum has to be a decimal integer string.
				totalCount = Integer.parseInt(video.getCommentators().getAllnum());
				// Page 1 replaces the adapter data and the header; later pages are appended.
				if (page == 1) {
					if (adapter != null) {
						adapter.clear();
					}
					// With three or more entries, the first three go to the header and the adapter
					// gets the rest as a subList view of the response list. With fewer than three,
					// all of them go to the adapter and the header is not rebound.
					if (video.getCommentators().getGameinfo().size() >= 3) {
						firstInfo = (GameInfo) video.getCommentators().getGameinfo().get(0);
						secondInfo = (GameInfo) video.getCommentators().getGameinfo().get(1);
						thirdInfo = (GameInfo) video.getCommentators().getGameinfo().get(2);
						setupTopThree();
						adapter.setData(video.getCommentators().getGameinfo().subList(3, video.getCommentators().getGameinfo().size()));
					} else {
						adapter.setData(video.getCommentators().getGameinfo());
					}

				} else {
					adapter.addData(video.getCommentators().getGameinfo());
				}
			}
			setNoDataVisible(false);
		} else {
			setNoDataVisible(true);
		}

		adapter.notifyDataSetChanged();
		listView.resetLoading();
	}

	private void setupTopThree() {
		if (firstInfo != null && secondInfo != null && thirdInfo != null) {
			// The header view and its holder are created once and stored in the view's tag; later
			// page-one loads only rebind them.
			if (topThreeView == null) {
				topThreeView = View.inflate(Application.getInstance(), R.layout.gw_commentator_ranking_top_three_header, null);
				topThreeViews = new TopThreeViews();
				topThreeViews.rank2Avatar = (SimpleDraweeView) topThreeView.findViewById(R.id.commentator_image_imageView_2);
				topThreeViews.rank2Badge = (ImageView) topThreeView.findViewById(R.id.rank_imageView_2);
				topThreeViews.rank2Name = (TextView) topThreeView.findViewById(R.id.commentator_name_textView_2);
				topThreeViews.rank2Renqi = (TextView) topThreeView.findViewById(R.id.commentator_renqi_textView_2);
				topThreeViews.rank2FollowButton = (TextView) topThreeView.findViewById(R.id.follow_textView_2);
				topThreeViews.rank2LiveIcon = (ImageView) topThreeView.findViewById(R.id.top_two_live);

				topThreeViews.rank1Avatar = (SimpleDraweeView) topThreeView.findViewById(R.id.commentator_image_imageView_1);
				topThreeViews.rank1Badge = (ImageView) topThreeView.findViewById(R.id.rank_imageView_1);
				topThreeViews.rank1Name = (TextView) topThreeView.findViewById(R.id.commentator_name_textView_1);
				topThreeViews.rank1Renqi = (TextView) topThreeView.findViewById(R.id.commentator_renqi_textView_1);
				topThreeViews.rank1FollowButton = (TextView) topThreeView.findViewById(R.id.follow_textView_1);
				topThreeViews.rank1LiveIcon = (ImageView) topThreeView.findViewById(R.id.top_one_live);

				topThreeViews.rank3Avatar = (SimpleDraweeView) topThreeView.findViewById(R.id.commentator_image_imageView_3);
				topThreeViews.rank3Badge = (ImageView) topThreeView.findViewById(R.id.rank_imageView_3);
				topThreeViews.rank3Name = (TextView) topThreeView.findViewById(R.id.commentator_name_textView_3);
				topThreeViews.rank3Renqi = (TextView) topThreeView.findViewById(R.id.commentator_renqi_textView_3);
				topThreeViews.rank3FollowButton = (TextView) topThreeView.findViewById(R.id.follow_textView_3);
				topThreeViews.rank3LiveIcon = (ImageView) topThreeView.findViewById(R.id.top_three_live);

				topThreeView.setTag(topThreeViews);
			} else {
				topThreeViews = (TopThreeViews) topThreeView.getTag();
			}

			//第二名
			bindCommentatorItem(secondInfo, topThreeViews.rank2Avatar, topThreeViews.rank2Name, topThreeViews.rank2Renqi, topThreeViews.rank2FollowButton, topThreeViews.rank2LiveIcon, -200);

			//第一名
			bindCommentatorItem(firstInfo, topThreeViews.rank1Avatar, topThreeViews.rank1Name, topThreeViews.rank1Renqi, topThreeViews.rank1FollowButton, topThreeViews.rank1LiveIcon, -100);

			//第三名
			bindCommentatorItem(thirdInfo, topThreeViews.rank3Avatar, topThreeViews.rank3Name, topThreeViews.rank3Renqi, topThreeViews.rank3FollowButton, topThreeViews.rank3LiveIcon, -300);

			// The header is removed before it is added, so repeated page-one loads do not stack
			// copies of it.
			if (listView.getHeaderViewsCount() > 0) {
				listView.removeHeaderView(topThreeView);
			}
			listView.addHeaderView(topThreeView);
		}
	}

	private void bindCommentatorItem(final GameInfo info, SimpleDraweeView avatar, TextView commentatorName, TextView renqi, TextView followButton, ImageView live, final int position) {
		// Popularity is hidden when it is empty or exactly "0"; INVISIBLE keeps its space in the
		// layout.
		if (TextUtils.isEmpty(info.getRenqi()) ||(!TextUtils.isEmpty(info.getRenqi()) && info.getRenqi().equals("0"))) {
			renqi.setVisibility(View.INVISIBLE);
		} else {
			renqi.setVisibility(View.VISIBLE);
			renqi.setText("人气" + info.getRenqi());
		}

		commentatorName.setText(info.getCommentator());

		// The live icon shows only when invalid is "0" and infotype is "live"; an empty invalid
		// value hides it.
		if (!TextUtils.isEmpty(info.getInvalid())) {
			if ("0".equals(info.getInvalid()) && "live".equals(info.getInfotype())) {
				live.setVisibility(View.VISIBLE);
			} else {
				live.setVisibility(View.INVISIBLE);
			}
		} else {
			live.setVisibility(View.INVISIBLE);
		}
		// The raw image is preferred, and the avatar is used only when the raw image is empty;
		// with neither, the image and rounding are left unchanged.
		String url = TextUtils.isEmpty(info.getRawcommentatorimage()) ? info.getAvatar() : info.getRawcommentatorimage();
		if (!TextUtils.isEmpty(url)) {
			avatar.setImageURI(Uri.parse(url));
			RoundingParams roundingParams = RoundingParams.asCircle();
			// Rank one gets a 2dp white circle border, and the other ranks get 1dp.
			if (position == -100) {
				roundingParams.setBorder(Application.getInstance().getColor2(R.color.common_white), ScreenUtils.dpToPx(2));
			} else {
				roundingParams.setBorder(Application.getInstance().getColor2(R.color.common_white), ScreenUtils.dpToPx(1));
			}
			avatar.getHierarchy().setRoundingParams(roundingParams);
		}

		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info != null) {
					Stat.getInstance().jsDetail(info.getCommentator(), info.getJsid(), info.getLiveid(), info.getName(), "commentator_ranking");
				}
				Intent intent = new Intent(getActivity(), CommentatorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_game_info", info);
				// The rank code goes out in the same extra that list rows use, and the receiver's
				// switch reads it as a header slot.
				intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position);
				intent.putExtras(bundle);
				intent.putExtra("pingback_refer_type_intent_key", "anchorranking");
				intent.putExtra("pingback_game_intent_key", gameName);
				startActivity(intent);
			}
		});

		// Follow state comes from the dao, is false when there is no dao, and is stored on the
		// GameInfo that the receiver later compares and updates.
		boolean isFollow = followDao != null && followDao.isFollowed(info);
		info.setFollowed(isFollow);
		followButton.setText(isFollow ? "已关注" : "+关注");
		followButton.setTextColor(isFollow ? Application.getInstance().getResources().getColor(R.color.commentator_video_sort_default)
				:
				Application.getInstance().getResources().getColor(R.color.commentator_video_sort_selected));
		followButton.setOnClickListener(new FollowClickListener(info, followButton, position));
	}

	/**
	 * SwipeRefreshLayout OnRefresh
	 */
	@Override
	public void onRefresh() {
		// Resets paging so that loadData asks for page 1 and bindVideo replaces the list and
		// header.
		firstPage = true;
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (followReceiver != null) {
			getActivity().unregisterReceiver(followReceiver);
			followReceiver = null;
		}
	}

	/**
	 * Holds the header's child views, one set per rank, and is stored as the header view's tag.
	 */
	private static class TopThreeViews{
		private SimpleDraweeView rank2Avatar;
		private ImageView rank2Badge;
		private TextView rank2Name;
		private TextView rank2Renqi;
		private TextView rank2FollowButton;

		private SimpleDraweeView rank1Avatar;
		private ImageView rank1Badge;
		private TextView rank1Name;
		private TextView rank1Renqi;
		private TextView rank1FollowButton;

		private SimpleDraweeView rank3Avatar;
		private ImageView rank3Badge;
		private TextView rank3Name;
		private TextView rank3Renqi;
		private TextView rank3FollowButton;

		private ImageView rank1LiveIcon;
		private ImageView rank2LiveIcon;
		private ImageView rank3LiveIcon;
	}

}
