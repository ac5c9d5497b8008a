/*
 * Shows a swipeable pager of playlist albums, one PageView per album, opened on the album passed
 * in the "PlayAlbum" extra. The "fromWhere" extra picks the mode. "home" uses the manager's play
 * list in order. Any other value uses a reversed copy of the manager's album list, turns on
 * load-more at the pager's start, and reloads through refreshAt. On Lollipop and later the enter
 * transition waits for the album cover to load into a placeholder image, which
 * FakeBgTransitionListener hides just after the shared element arrives. Each page change is pushed
 * to PlayListManager and a local broadcast, and the newly shown page starts its video.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.FixWAutoHImageView;
import com.nortebex.playerlib.player.PlayerManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayListDetailActivity extends BaseActivityView implements ZhViewPager.LoadMoreListener {

    private static final String TAG = "PlayListDetailActivity";

    /**
     * Bound by ButterKnife in initView, so it is null until then; setupViewPager and reloadData's
     * reseek depend on it.
     */
    @BindView(R.id.viewpager)
    ZhViewPager viewpager;
    /**
     * Placeholder drawn under the shared-element transition: shown when the cover loads and when
     * the transition starts, hidden shortly after it ends.
     */
    @BindView(R.id.iv_fake_background)
    FixWAutoHImageView fakeBg;


    /**
     * Albums in pager order, null until reloadData finds data; in non-home mode a reversed copy
     * with any trailing load-more marker removed.
     */
    List<PlayAlbum> albums;

    PlayListDetailAdapter pagerAdapter;

    /**
     * Page to open, taken from indexOfAlbum, so 0 when the album or list is null and -1 when the
     * album is not in the list.
     */
    int currentIndex = 0;

    private PlayAlbum currentAlbum;
    /**
     * Album at the load-more end of the list before a reload (item 0 when reversed, else the
     * last), used afterwards to keep the pager on the same album.
     */
    private PlayAlbum endAlbum;

    String fromWhere;
    /**
     * True for every fromWhere value except "home"; it flips the list order and, through
     * ZhViewPager, enables load-more at page 0.
     */
    boolean reverse;


    @Override
    protected Presenter createPresenter() {
        // The presenter gets a lifecycle transformer tied to DESTROY, so the Rx streams it binds
        // end when this activity is destroyed.
        return new PlayListDetailPresenter(this.bindUntilEvent(ActivityEvent.DESTROY));
    }


    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, or the bound views would not exist yet.
        setContentView(R.layout.activity_play_list_detail);
        ButterKnife.bind(this);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentAlbum = (PlayAlbum) getIntent().getSerializableExtra("PlayAlbum");
        fromWhere = getIntent().getStringExtra("fromWhere");

        if ("home".equals(fromWhere)) {
            reverse = false;
        } else {
            reverse = true;
        }

        // reloadData must run before setupViewPager so albums and currentIndex are ready; -1 means
        // no reseek, and pagerAdapter is still null, so nothing is notified.
        reloadData(-1);
        loadCoverImage(currentAlbum);
        setupViewPager();
        Stat.getInstance().bodan_details();
        Stat.getInstance().bodan_view(TAG);
    }


    /**
     * Matching uses List.indexOf, that is PlayAlbum.equals, not identity.
     */
    private int indexOfAlbum(PlayAlbum album) {
        int index = 0;
        if (album != null) {
            if (albums != null) {
                index = albums.indexOf(album);
            }
        }

        return index;
    }

    private void setupViewPager() {
        pagerAdapter = new PlayListDetailAdapter(this, reverse, viewpager, (PlayListDetailPresenter) presenter);

        pagerAdapter.setAlbums(albums);
        viewpager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because setupPageListener reads the album list from the adapter
        // it finds.
        viewpager.setupPageListener();   // update albums in viewpager
        viewpager.setCurrentItem(currentIndex);
        viewpager.setReverse(reverse);

        // Load-more is only wired for non-home lists; ZhViewPager fires it only in reverse mode at
        // page 0, and reverse is also false exactly for "home".
        if ("home".equals(fromWhere)) {
            viewpager.setLoadMoreListener(null);
        } else {
            viewpager.setLoadMoreListener(this);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // store the selected position and notify the list
                PlayListManager.getInstance().setOffset(position);
                PlayListManager.getInstance().setLoading(true);
                LocalBroadcastManager.getInstance(PlayListDetailActivity.this.getBaseContext()).sendBroadcast(new Intent("update.current.list.item.action"));
                // refresh
                PageView pageView = findPageView(position);
                if (pageView != null) {
                    pageView.playCurrentVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Captures endAlbum from the old list, rebuilds albums, pushes them to the adapter, then picks
     * the page. Example in non-home mode: the manager holds [A,B,C,LOAD], which is reversed to
     * [LOAD,C,B,A], and the marker at index 0 is dropped, giving [C,B,A].
     */
    private void reloadData(int itemIndex) {
        // Skipped on the first call from onCreate, where albums is still null, so endAlbum stays
        // null then.
        if (albums != null && albums.size() > 0) {
            if (reverse) {
                endAlbum = albums.get(0);
            } else {
                endAlbum = albums.get(albums.size() - 1);
            }
        }

        if ("home".equals(fromWhere)) {
            albums = PlayListManager.getInstance().getPlayList();
        } else {
            List<PlayAlbum> newAlbums = PlayListManager.getInstance().getAlbums();
            validateList(newAlbums);
            // With no new albums the old list is kept unchanged.
            if (newAlbums != null && newAlbums.size() > 0) {

                albums = new ArrayList<>(newAlbums);
                Collections.reverse(albums);

                // After reversing, the former last entry sits at index 0, so that is the only
                // place checked for the "_LOAD_MORE_" marker.
                PlayAlbum loadMoreItem = albums.get(0);
                if (loadMoreItem != null && "_LOAD_MORE_".equals(loadMoreItem.getId())) {
                    albums.remove(loadMoreItem);
                }
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.setAlbums(albums);
            pagerAdapter.notifyDataSetChanged();
        }
        // Recomputed on every reload, because inserted albums shift the opening album's position.
        currentIndex = indexOfAlbum(currentAlbum);
        // Any value but -1 (refreshAt) reseeks without animation to the old end album. Example:
        // the old list [C,B,A] gives endAlbum C; the new list [E,D,C,B,A] puts C at 2.
        if (itemIndex != -1) {
            currentIndex = indexOfAlbum(endAlbum);
            viewpager.setCurrentItem(currentIndex, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which pauses the shared player when the activity leaves the
        // foreground.
        PlayerManager.setPaused(false);
    }

    private void loadCoverImage(PlayAlbum album) {
        // Below Lollipop no cover is loaded and no transition is postponed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held until the cover either loads or fails; both callbacks
            // restart it, otherwise the screen would stay waiting.
            postponeEnterTransition();

            setupSharedElementTransition();

            GlideUtils.with(this).load(album.getCoverimage()).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new SquareCropTransformation()))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            setFakeBackground(drawable, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startPostponedEnterTransition();
                            }
                        }

                        public void setFakeBackground(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            fakeBg.setImageDrawable(drawable);
                            fakeBg.setVisibility(View.VISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startPostponedEnterTransition();
                            }
                        }
                    });
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupSharedElementTransition() {
        // The listener keeps only a weak reference, so the window's transition does not keep this
        // activity reachable.
        Transition enterTransition = this.getWindow().getSharedElementEnterTransition();
        if (enterTransition != null)
            enterTransition.addListener(new FakeBgTransitionListener(this));
    }


    /**
     * Blocks rightward swipes once position is at or past the album count and frees both
     * directions otherwise; does nothing while albums is null.
     */
    private void updateForbidScroll(int position) {
        if (albums != null) {
            if (position >= albums.size()) {
                viewpager.setForbidScroll(false, true);
            } else {
                viewpager.setForbidScroll(false, false);
            }
        }

    }

    /**
     * Returns the attached child whose tag equals the album id at index, or null when there is no
     * list, the entry is null or no such view is attached.
     */
    private PageView findPageView(int index) {
        if (albums != null) {
            PlayAlbum album = albums.get(index);
            if (album != null) {
                String id = album.getId();
                View pageView = viewpager.findViewWithTag(id);
                if (pageView != null && pageView instanceof PageView) {
                    return (PageView) pageView;
                }
            }
        }

        return null;
    }


    /**
     * Presenter callback: fills the given page with a loaded album; a null page is ignored.
     */
    public void setPageAlbum(PageView pageView, int index, PlayAlbum album) {
        if (pageView != null) {
            pageView.fillItems(album, index);
        }
    }

    public void onPageLoadFailed(PageView pageView, int index) {
        if (pageView != null) {
            pageView.onLoadFailed(index);
        }
    }

    /**
     * Locates the page by its album id tag and passes on the new collect state; ignored if that
     * page isn't attached.
     */
    public void setPageActive(String tag, boolean active) {

        if (viewpager != null) {
            View view = viewpager.findViewWithTag(tag);
            if (view != null && view instanceof PageView) {
                PageView pageView = (PageView) view;
                pageView.onCollectStateChanged(active);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks the presenter for the next page of albums; the reload comes back through refreshAt.
        PlayListDetailPresenter presenter = (PlayListDetailPresenter) this.presenter;
        presenter.loadNextPage();
    }

    public void refreshAt(int index) {
        // Any index except -1 keeps the pager on the album that was at the load-more end.
        reloadData(index);
    }


    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity stays open.
        if (PlayerManager.handleBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player, clears the presenter cache and disposes each attached
        // PageView.
        super.onDestroy();
        PlayerManager.release();


        ((PlayListDetailPresenter) presenter).clearCache();

        if (viewpager != null && viewpager.getChildCount() > 0) {
            for (int i = 0; i < viewpager.getChildCount(); i++) {
                View view = viewpager.getChildAt(i);
                if (view != null && view instanceof PageView) {
                    PageView pageView = (PageView) view;
                    pageView.dispose();
                }
            }
        }

        if (albums != null) {
            // Only "playList" mode clears the list; in "home" mode albums came straight from
            // getPlayList() and is left alone.
            if ("playList".equals(fromWhere)) {
                albums.clear();
            }
        }
    }

    public static void validateList(List<PlayAlbum> albums) {
        if (albums == null || albums.size() <= 0) {
            return;
        }

        for (int i = 0; i < albums.size(); i++) {
        }
    }


    /**
     * Toggles fakeBg around the shared-element enter transition, looking up the activity through a
     * weak reference each time it runs.
     */
    static class FakeBgTransitionListener implements Transition.TransitionListener {
        WeakReference<PlayListDetailActivity> activityRef;

        FakeBgTransitionListener(PlayListDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onTransitionStart(Transition transition) {
            if (activityRef != null) {
                PlayListDetailActivity playListDetailActivity = activityRef.get();
                if (playListDetailActivity != null) {
                    playListDetailActivity.fakeBg.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            if (activityRef != null) {
                PlayListDetailActivity playListDetailActivity = activityRef.get();
                if (playListDetailActivity != null) {

                    // hide the placeholder background shortly after the shared element has arrived
                    playListDetailActivity.fakeBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reference is read again because the activity may be gone by the
                            // time the delayed runnable runs.
                            if (activityRef != null) {
                                PlayListDetailActivity playListDetailActivity = activityRef.get();
                                if (playListDetailActivity != null) {
                                    playListDetailActivity.fakeBg.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, 30);
                }
            }
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }


}
