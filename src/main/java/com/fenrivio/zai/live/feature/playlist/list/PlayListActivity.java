/*
 * Shows the play list as a horizontally skidding card list whose data is read from the shared
 * PlayListManager, while the presenter is asked to refresh or load more. Scrolling drives the
 * screen. When a scroll settles on a real album, the background image and color fade to match it.
 * Each scroll frame updates the date label. Scrolling onto the load-more card requests the next
 * batch once. A network listener reloads when connectivity returns, and a local broadcast, or a
 * resume while the manager's loading flag is set, redraws and jumps to the manager's offset.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.FontUtils;
import com.fenrivio.zai.live.view.SkidRightLayoutManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlayListActivity extends BaseActivityView implements View.OnClickListener {

    /**
     * Action for the local broadcast that redraws an open list and jumps to the manager's offset;
     * UpdateReceiver ignores intents with any other action.
     */
    public static final String UPDATE_LIST_ITEM_ACTION = "update.current.list.item.action";

    @BindView(R.id.play_list)
    RelativeLayout fullBox;

    @BindView(R.id.play_list_recycler_view)
    RecyclerView playListRecyclerView;

    @BindView(R.id.play_list_day)
    TextView playListDay;

    @BindView(R.id.play_list_bg)
    ImageView playListBg;

    @BindView(R.id.no_net_no_data_box)
    FrameLayout noNetNoDataBox;

    PlayListAdapter adapter;
    NetStatusReceiver.NetStatusListener netStatusListener;

    /**
     * Last background color faded to. A value of 0 means none yet, and animateBackgroundColor then
     * starts the fade from opaque black.
     */
    int currentColor = 0;
    /**
     * Type last applied to the background; a new album only restarts the fade when its type
     * differs from this.
     */
    String currentType = "0";
    String currentDate = "11.11";


    @OnClick(R.id.play_list_exit)
    public void exit(View view) {
        // On Lollipop and later, finishAfterTransition lets the window play its return transition
        // before closing; older systems just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected Presenter createPresenter() {
        // bindUntilEvent ties the presenter's Rx streams to this screen so they end at DESTROY.
        return new PlayListPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_play_list);
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide and window enter transitions need API 21; the screen slides in from the bottom
        // edge over 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setDuration(300);
            slide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(slide);

        }

        Stat.getInstance().bodanList();
        Stat.getInstance().bodan_view("PlayListActivity");

        ((PlayListPresenter) presenter).refreshList();

        // Registered for the local update action. The receiver keeps only a weak reference to this
        // activity.
        updateReceiver = new UpdateReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(UPDATE_LIST_ITEM_ACTION));

    }

    private void setupViews() {
        Date date = new Date();
        // The label starts at the current date as two-digit month and day joined by a dot.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        playListDay.setTypeface(FontUtils.getTypeface());
        playListDay.setText(sdf.format(Long.valueOf(date.getTime())));


        final SkidRightLayoutManager layoutManager = new SkidRightLayoutManager(this);
        // The first scale parameter follows the screen shape. On a 1920 by 1080 screen it is 1920
        // / 1080 - 0.2, about 1.58; the second parameter is fixed at 0.8.
        layoutManager.setScaleParams(ScreenUtils.getScreenHeight() * 1f / ScreenUtils.getScreenWidth() - 0.2f, 0.8f);
        playListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Stays true after a load-more request so further scroll frames on the load-more card
            // do not repeat it.
            boolean loadMoreTriggered = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Background changes wait for the scroll to settle and use the last fully visible
                // card; a position outside the manager's album list is ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (pos < 0 || pos >= PlayListManager.getInstance().getAlbums().size())
                        return;

                    PlayAlbum album = PlayListManager.getInstance().getAlbums().get(pos);


                    // The load-more card has no look of its own, so it leaves the current
                    // background in place.
                    if (!album.isThisIsLoadMoreItem()) {
                        updateBackground(album);
                        animateBackgroundColor(album);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll frame, so the date label tracks the last fully visible card
                // as it moves.
                int pos = layoutManager.findLastCompletelyVisibleItemPosition();

                if (pos < 0) return;

                PlayAlbum album = PlayListManager.getInstance().getAlbums().get(pos);
                if (!album.isThisIsLoadMoreItem()) {
                    updateDate(album);


                }
                // Negative dx is handled as a swipe toward the end of the list. Example: with ten
                // items and the load-more card at index 9, reaching pos 9 calls loadMore once. The
                // flag is cleared only when the last visible card has items after it, such as pos
                // 7 with ten items.
                if (dx < 0) {//right
                    if (!loadMoreTriggered && album.isThisIsLoadMoreItem()) {
                        ((PlayListPresenter) presenter).loadMore();
                        loadMoreTriggered = true;
                    } else if (layoutManager.getItemCount() > pos + 1) {
                        loadMoreTriggered = false;
                    }
                    Stat.getInstance().bodan_list_slide("right");
                } else {//left
                    Stat.getInstance().bodan_list_slide("left");
                }
            }
        });

        playListRecyclerView.setLayoutManager(layoutManager);

        adapter = new PlayListAdapter(this);

        playListRecyclerView.setAdapter(adapter);


        // The listener is kept in a field so onDestroy can remove the same instance.
        App.getApp().mNetStatusReceiver.addListener(netStatusListener = new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetStatusChanged() {

                // Only a change to connected acts. With more than one album already held it calls
                // loadMore; otherwise it calls refreshList.
                if (NetworkUtils.isConnected()) {
                    if (presenter != null) {
                        if (PlayListManager.getInstance().getAlbums() != null && PlayListManager.getInstance().getAlbums().size() > 1) {
                            ((PlayListPresenter) presenter).loadMore();
                        } else {
                            ((PlayListPresenter) presenter).refreshList();
                        }
                    }
                }
            }
        });

    }

    public void refreshList(List<PlayAlbum> albums, boolean isAddAll) {
        showList();

        if (adapter != null) {

            // The manager appends the albums and returns the position used as the scroll anchor.
            final int pos = PlayListManager.getInstance().appendAlbums(albums);
            adapter.notifyDataSetChanged();
            // The scroll is posted 20 ms later, giving the list a moment to take the change first.
            // The target is one before the returned position, clamped at 0: a return of 5 scrolls
            // to 4, and a return of 0 stays at 0.
            playListRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentPos = pos - 1;
                    if (currentPos < 0) currentPos = 0;
                    SkidRightLayoutManager lm = (SkidRightLayoutManager) playListRecyclerView.getLayoutManager();
                    lm.scrollToPosition(currentPos);
                }
            }, 20);

        }

    }

    public void showList() {

        // The null checks let this run even when the views are not bound.
        if (noNetNoDataBox != null) {
            noNetNoDataBox.setVisibility(View.GONE);
        }

        if (playListRecyclerView != null) {
            playListRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoNetwork() {
        // Swaps the list for the empty-state box and shows its tip text; does nothing if either
        // view is unbound.
        if (noNetNoDataBox == null || playListRecyclerView == null) return;
        noNetNoDataBox.setVisibility(View.VISIBLE);
        playListRecyclerView.setVisibility(View.GONE);
        noNetNoDataBox.findViewById(R.id.load_more_tips).setVisibility(View.VISIBLE);
        ((TextView) noNetNoDataBox.findViewById(R.id.load_more_tips)).setText("暂时无法连接网络...");
    }

    public void clearFilter() {
        // Both filter methods only pass text to the adapter's load-more tip, with null meaning
        // none.
        if (adapter != null) {
            adapter.updateLoadMoreTips(null);
        }
    }

    public void filterList(String tips) {
        if (adapter != null) {
            adapter.updateLoadMoreTips(tips);
        }
    }

    public void updateBackground(PlayAlbum album) {

        String type = album.getType();
        // A case-insensitive match against the last type ends early, so cards of the same type
        // never restart the fade.
        if (currentType.equalsIgnoreCase(type)) return;
        currentType = type;

        // Alpha runs 1 to 0 to 1 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(playListBg, "alpha", 1f, 0f, 1f);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The image is swapped while alpha is at most 0.2, so the change happens while the
                // view is nearly transparent. This can run on several frames near the low point.
                // The switch reads currentType at each frame, so a newer type set during the fade
                // wins, and types other than the four handled keep the current image.
                if ((float) animation.getAnimatedValue() <= 0.2f) {
                    switch (currentType) {
                        case "0"://电影
                            playListBg.setImageResource(R.drawable.play_list_movie_bg);
                            break;
                        case "3"://美食
                            playListBg.setImageResource(R.drawable.play_list_foodie_bg);
                            break;
                        case "1"://音乐
                            playListBg.setImageResource(R.drawable.play_list_music_bg);
                            break;
                        case "2"://运动
                            playListBg.setImageResource(R.drawable.play_list_fitness_bg);
                            break;
                    }
                }
            }
        });
    }

    public void animateBackgroundColor(PlayAlbum album) {
        int color = album.getAppColor();

        // Returns early when the color is unchanged. On the first call the fade starts at opaque
        // black: from 0 to a card's color, the animation runs from 0xFF000000 to that color.
        if (currentColor == color) return;

        if (currentColor == 0) {
            currentColor = 0xFF000000;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(fullBox, "backgroundColor", currentColor, color);
        animator.setDuration(300);
        // ArgbEvaluator blends each color channel separately; plain int interpolation would pass
        // through unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
        // Recorded at once, so the next card fades from this color even if this fade has not
        // ended.
        currentColor = color;

    }

    public void updateDate(PlayAlbum album) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        // Publish time is read as milliseconds and shown as month.day. The label and its font are
        // only touched when this string differs from the last one shown.
        String date = sdf.format(new Date(album.getPublishtime()));

        if (currentDate.equalsIgnoreCase(date)) return;

        playListDay.setTypeface(FontUtils.getTypeface());
        playListDay.setText(date);

        currentDate = date;
    }

    public void toggleStore(PlayAlbum album, boolean add, View v) {
        // Changes the album's stored count and flag and the star icon right away, for example a
        // count of 7 becomes 8 on add or 6 on remove. A null view skips everything, including the
        // album, and v must be a TextView.
        if (v != null) {
            TextView storeTV = (TextView) v;

            if (add) {
                album.setStorenum(album.getStorenum() + 1);
                album.setUserstored(1);
                storeTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_list_star_press), null, null);

            } else {
                album.setStorenum(album.getStorenum() - 1);
                album.setUserstored(0);
                storeTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_list_star), null, null);
            }

            storeTV.setText(String.valueOf(album.getStorenum()));
        }


    }

    UpdateReceiver updateReceiver;

    /**
     * The class is static and holds the activity through a weak reference, so the broadcast
     * manager's hold on the receiver does not keep a destroyed activity. Once the activity is
     * gone, broadcasts are ignored.
     */
    static class UpdateReceiver extends BroadcastReceiver {

        WeakReference<PlayListActivity> activityRef;

        UpdateReceiver(PlayListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && UPDATE_LIST_ITEM_ACTION.equals(intent.getAction())) {

                if (activityRef != null) {
                    PlayListActivity activity = activityRef.get();
                    if (activity != null) {

                        // Redraws first, then scrolls to the manager's offset.
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                        //从头定位到当前的位置
                        int pos = PlayListManager.getInstance().getOffset();
                        if (activity.playListRecyclerView != null) {
                            SkidRightLayoutManager lm = (SkidRightLayoutManager) activity.playListRecyclerView.getLayoutManager();
                            lm.scrollToPosition(pos);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, but scrolls to the manager's offset only when its loading flag
        // is set. It then clears the flag, so later resumes leave the position alone.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        int pos = PlayListManager.getInstance().getOffset();
        //从头定位到当前的位置
        if (playListRecyclerView != null && PlayListManager.getInstance().isLoading()) {
            SkidRightLayoutManager lm = (SkidRightLayoutManager) playListRecyclerView.getLayoutManager();
            lm.scrollToPosition(pos);
            PlayListManager.getInstance().setLoading(false);
        }
    }

    @Override
    protected void onRestart() {
        // Redraws when the screen comes back from being stopped; onResume follows and redraws
        // again.
        super.onRestart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver holds listeners weakly: the field keeps this one while the screen lives.
        App.getApp().mNetStatusReceiver.removeListener(netStatusListener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.play_list_fav:

                // Without a user record, the click opens login instead of changing the favorite.
                if (LoginManager.getInstance().getUserInfo2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Expects the button's tag to hold its PlayAlbum. A stored flag of 1 means
                    // remove; any other value means add.
                    PlayAlbum album = (PlayAlbum) v.getTag();
                    if (album.getUserstored() == 1) {
                        ((PlayListPresenter) presenter).removeFavorite(album, v);
                    } else {
                        ((PlayListPresenter) presenter).addFavorite(album, v);
                    }
                }
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // PlayListManager.reset runs after every call to finish.
        PlayListManager.getInstance().reset();
        // 0 gives the screen coming back no animation, and activity_close animates this one out.
        overridePendingTransition(0, R.anim.activity_close);
    }


}
