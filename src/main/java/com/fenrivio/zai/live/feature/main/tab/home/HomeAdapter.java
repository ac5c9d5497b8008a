/*
 * Shows the home tab's mixed list: a play-album strip, a paged movie carousel, an anchor grid with
 * a title and fold arrow, and recommended videos. Each row is drawn from a layout chosen by its
 * item view type, and convert sends it to a bind method by that type. The album strip and the
 * movie carousel are built only once, guarded by PlayListManager and subFragments. Collapsing
 * takes the folded anchors out of data and keeps them in items with insertPosition, so
 * triggerLoadMore can put them back, and updateArrow flips the arrow row's flag so its icon
 * follows. As an Observer, the adapter reports the album strip's stored fling direction in onNext.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.feature.fastsee.FastSeeActivity;
import com.fenrivio.zai.live.feature.main.tab.home.album.PlayAlbumAdapter;
import com.fenrivio.zai.live.feature.main.tab.home.movie.MovieFragmentAdapter;
import com.fenrivio.zai.live.feature.main.tab.home.movie.SubMovieFragment;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.MyViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter<HomeItem<Object>> implements Observer {
    /**
     * getLoadMoreCount hands out this canonical class name, not a number.
     */
    private static final String TAG6 = HomeAdapter.class.getCanonicalName();
    /**
     * Parses recommended-video durations given as minutes:seconds inside bindShortVideo.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Folded anchors removed by the most recent collapseArrowList; empty until the first collapse,
     * so a triggerLoadMore before that inserts nothing.
     */
    public List<HomeItem<Object>> items = new ArrayList<HomeItem<Object>>();
    /**
     * Index in data where items go back in, worked out by collapseArrowList from the last folded
     * anchor's position.
     */
    private int insertPosition = 0;
    MainFragment fragment;
    /**
     * Pages of the movie carousel; null until the first type-4 bind, and once set it stops
     * bindMovieList from building the pager again.
     */
    public List<SubMovieFragment> subFragments;
    /**
     * Floating arrow outside the list; setupListeners shows it while a folded row is the last
     * visible one and makes a click collapse the grid.
     */
    ImageView arrowView;
    /**
     * Gets 1 each time the album strip comes to rest after a scroll.
     */
    PublishSubject<Integer> clickSubject;
    /**
     * Right or left from the last settling scroll of the album strip; null until one happens,
     * which keeps reportSlide silent.
     */
    String slideDirection;

    /**
     * Each addItemType call pairs a view type used by HomePresenter's HomeItems with a layout;
     * convert switches on the same numbers.
     */
    public HomeAdapter(MainFragment fragment, ImageView arrowView, PublishSubject<Integer> clickSubject) {
        this.fragment = fragment;
        this.arrowView = arrowView;
        this.clickSubject = clickSubject;

        // item view type -> layout
        addItemType(9, R.layout.adapter_main_play_list);

        addItemType(1, R.layout.adapter_main_anchor);
        addItemType(2, R.layout.adapter_main_anchor_title);
        addItemType(3, R.layout.adapter_main_arrow);
        addItemType(7, R.layout.adapter_main_arrow_empty);

        addItemType(5, R.layout.adapter_main_divider);
        addItemType(4, R.layout.adapter_main_movie_list);

        addItemType(6, R.layout.adapter_main_recommed_list);
        addItemType(8, R.layout.adapter_main_recommed_title);
    }

    /**
     * Returns TAG6, the canonical class name, where the base adapter asks for this value.
     */
    @Override
    public String getLoadMoreCount() {
        return TAG6;
    }

    /**
     * A null item leaves the row untouched; the casts in each bind method rely on HomePresenter
     * pairing each view type with one kind of data.
     */
    protected void convert(final RecyclerViewHolder holder, final HomeItem<Object> item) {
        if (item == null) {
            return;
        }
        Object obj = item.getData();
        // Types 5, 7 and 8 have no case and keep their layout as inflated; type 2 data is the
        // title string built in HomePresenter.setAnchors.
        switch (holder.getItemViewType()) {
            case 1:
                bindAnchor(holder, obj);
                break;
            case 2:
                if (obj != null) {
                    String title = (String) obj;
                    holder.setText(R.id.section_follow, title);
                }
                break;
            case 3:
                bindArrow(holder, item);
                break;

            case 6:
                bindShortVideo(holder, obj);
                break;

            case 4:
                bindMovieList(holder, obj);
                break;
            case 9:
                bindPlayList(holder, obj);
                break;
        }
    }

    /**
     * Works only while PlayListManager holds no play list; the first bind with data stores the
     * list there, so every later bind returns at once.
     */
    private void bindPlayList(final RecyclerViewHolder holder, Object obj) {
        if (PlayListManager.getInstance().getPlayList() != null) {
            return;
        }
        if (obj != null) {
            final List list = (List) obj;
            PlayListManager.getInstance().setPlayList(list);
            holder.setOnClickListener(R.id.tv_play_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stat.getInstance().quality_bodan_moreclick();
                    if (HomeAdapter.this.fragment != null) {
                        Intent intent = new Intent(HomeAdapter.this.fragment.getContext(), PlayListActivity.class);
                        // The activity starts only while the fragment is attached to one, and
                        // overridePendingTransition comes after startActivity so the open
                        // animation applies to it.
                        if (HomeAdapter.this.fragment.getActivity() != null) {
                            HomeAdapter.this.fragment.getActivity().startActivity(intent);
                            HomeAdapter.this.fragment.getActivity().overridePendingTransition(R.anim.activity_open, 0);
                        }
                    }
                }
            });
            // The strip scrolls sideways and shows the same album list through PlayAlbumAdapter.
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(HomeAdapter.this.fragment.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            PlayAlbumAdapter albumAdapter = new PlayAlbumAdapter(HomeAdapter.this.fragment);
            albumAdapter.setData(list);
            recyclerView.setAdapter(albumAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // True from the SETTLING state until the next IDLE; onScrolled records a direction
                // only inside that window.
                boolean settling;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            settling = true;
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            settling = false;
                            // Each time the strip rests, 1 is pushed on clickSubject; if this
                            // adapter receives it, onNext passes it to reportSlide.
                            clickSubject.onNext(1);
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (settling) {
                        // A positive dx is stored as right; zero or negative dx is stored as left.
                        if (dx > 0) {
                            slideDirection = "right";
                        } else {
                            slideDirection = "left";
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the carousel once; after subFragments is set, later binds return without touching the
     * holder.
     */
    private void bindMovieList(RecyclerViewHolder holder, Object obj) {
        if (subFragments != null) {
            return;
        }
        final List<MovieInfo> list = (List<MovieInfo>) obj;

        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeAdapter.this.fragment.getActivity(), FastSeeActivity.class);
                HomeAdapter.this.fragment.getActivity().startActivity(intent);
            }
        });

        subFragments = new ArrayList<>();
        // poll takes movies from the front in order: 5 movies give 5 / 2 = 2 pages, holding movies
        // one and two, then three and four, and the fifth is not shown.
        LinkedList<MovieInfo> movieList = new LinkedList<>(list);
        // two movies per page
        for (int i = 0; i < list.size() / 2; i++) {
            SubMovieFragment subFragment = SubMovieFragment.newInstance(movieList.poll(), movieList.poll());
            subFragments.add(subFragment);
        }
        MovieFragmentAdapter movieFragmentAdapter = new MovieFragmentAdapter(fragment.getChildFragmentManager(), subFragments);
        MyViewPager viewPager = (MyViewPager) holder.findView(R.id.viewpager);
        viewPager.setCanScroll(true);
        viewPager.setAdapter(movieFragmentAdapter);
        final LinearLayout points = (LinearLayout) holder.findView(R.id.points);
        // Old dots are cleared before one 5dp dot per page is added, the first selected to match
        // page 0.
        points.removeAllViews();
        for (int i = 0; i < subFragments.size(); i++) {
            View view = new View(fragment.getContext());
            view.setBackgroundResource(R.drawable.point_bg_selector);
            if (i == 0) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F));
            params.weight = 1.0F;
            params.rightMargin = SizeUtils.dp2px(6.0F);
            points.addView(view, params);
        }

        // View.setOnScrollChangeListener exists only from API 23, so older devices skip this
        // report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Stat.getInstance().mainHorizontalMovieListScroll();
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot before selecting the new page's, so one stays selected; there
                // is one dot per page, so position always names a dot.
                for (int i = 0; i < points.getChildCount(); i++) {
                    points.getChildAt(i).setSelected(false);
                }
                points.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The icon follows the arrow row's folded flag: set means the extra anchors are out of the
     * list and the show-all icon is used.
     */
    private void bindArrow(RecyclerViewHolder holder, final HomeItem<Object> item) {
        if (item.isFolded()) {
            holder.setImageResource(R.id.show_all, R.drawable.section_follow_arrow_showall);
        } else {
            holder.setImageResource(R.id.show_all, R.drawable.section_follow_arrow_collapse);
        }
        holder.findView(R.id.show_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, after updateArrow may have flipped it, so one
                // click expands and the next collapses; either way the list goes back to the top.
                if (item.isFolded()) {
                    triggerLoadMore();
                    Stat.getInstance().mainArrowOperation(true);
                } else {
                    collapseArrowList();
                    Stat.getInstance().mainArrowOperation(false);
                }
                fragment.scrollToTop();
            }
        });

    }

    /**
     * Null data is a filler cell from HomePresenter.setAnchors: the root is disabled and its
     * content hidden. Real anchors show every view again, which matters because holders are
     * recycled between both cases.
     */
    private void bindAnchor(RecyclerViewHolder holder, Object obj) {
        if (obj == null) {
            holder.findView(R.id.root).setEnabled(false);
            holder.findView(R.id.avatar_img).setVisibility(View.GONE);
            holder.findView(R.id.live_status).setVisibility(View.GONE);
            holder.findView(R.id.avatar_name).setVisibility(View.GONE);
            holder.findView(R.id.game_name).setVisibility(View.GONE);
        } else {
            DataItem page = (DataItem) obj;
            holder.findView(R.id.root).setEnabled(true);
            holder.findView(R.id.avatar_img).setVisibility(View.VISIBLE);
            holder.findView(R.id.live_status).setVisibility(View.VISIBLE);
            holder.findView(R.id.avatar_name).setVisibility(View.VISIBLE);
            holder.findView(R.id.game_name).setVisibility(View.VISIBLE);

            // The DataItem is kept under tag_second on the root, whose click listener is the
            // fragment, so the clicked view carries its item.
            holder.findView(R.id.root).setTag(R.id.tag_second, page);
            holder.findView(R.id.root).setOnClickListener(this.fragment);
            holder.setText(R.id.avatar_name, page.getOwnername());
            holder.setText(R.id.game_name, page.getName());

            String ownerAvatar = page.getOwneravatar();
            // An empty avatar URL starts no load, so the image keeps what a recycled holder last
            // showed.
            if (!TextUtils.isEmpty(ownerAvatar)) {
                ImageView iconImg = (ImageView) holder.findView(R.id.avatar_img);
                GlideUtils.with(App.getApp())
                        .load(ownerAvatar)
                        .placeholder(R.drawable.no_head_img_1)
                        .transform(new CircleCrop())
                        .into(iconImg);
            }
            // Live only when infotype is live, extra fields exist and their invalid value is the
            // string 0; any other case, null extra fields included, gets the not-live style.
            if ("live".equals(page.getInfotype())) {
                if(page.getExtraFields() != null){
                    if("0".equals(page.getExtraFields().getInvalid())){
                        setLiveStatus((TextView) holder.findView(R.id.live_status),true);
                    }else{
                        setLiveStatus((TextView) holder.findView(R.id.live_status),false);
                    }
                }else{
                    setLiveStatus((TextView) holder.findView(R.id.live_status),false);
                }
            } else {
                setLiveStatus((TextView) holder.findView(R.id.live_status),false);
            }
        }
    }

    /**
     * Sets one of two fixed labels with its matching background: live_tag_bg when live,
     * no_live_tag_bg otherwise.
     */
    private void setLiveStatus(TextView liveStatus, boolean isLive) {
        if(isLive){
            liveStatus.setText("\u76f4\u64ad\u4e2d");
            liveStatus.setBackgroundResource(R.drawable.live_tag_bg);
        }else {
            liveStatus.setBackgroundResource(R.drawable.no_live_tag_bg);
            liveStatus.setText("\u4f11\u606f\u4e2d");
        }
    }

    /**
     * Short videos show a movie tag and a duration; every other item shows platform, anchor and
     * game names with a separator.
     */
    private void bindShortVideo(RecyclerViewHolder holder, Object obj) {
        DataItem page = (DataItem) obj;
        String origURL = page.getThumbnail().trim();
        if (!TextUtils.isEmpty(origURL)) {
            ImageView iconImg = (ImageView) holder.findView(R.id.iv_pic);
            GlideUtils.with(App.getApp()).load(origURL).into(iconImg);
        }

        RelativeLayout recommendVideo = (RelativeLayout) holder.findView(R.id.ll_item);
        TextView tvPlatform = (TextView) holder.findView(R.id.tv_platform);
        TextView tvAnchorName = (TextView) holder.findView(R.id.tv_anchor_name);
        TextView tvGameName = (TextView) holder.findView(R.id.tv_game_name);
        ImageView ivMovieTag = (ImageView) holder.findView(R.id.iv_movie_tag);
        TextView tvDuration = (TextView) holder.findView(R.id.tv_duration);
        View tvSep = holder.findView(R.id.tv_sep);

        holder.setText(R.id.tv_title, page.getTitle());

        // The plain tag 6 matches this view type and tag_second holds the item, for the fragment's
        // click handler.
        recommendVideo.setTag(6);
        recommendVideo.setTag(R.id.tag_second, page);
        recommendVideo.setOnClickListener(this.fragment);

        if ("short_video".equals(page.getInfotype())) {
            showView(ivMovieTag);
            showView(tvDuration);
            try {
                // A duration of 3:07 parses to 3 minutes and 7 seconds and shows as 03'07" with
                // both parts padded to two digits; on a ParseException the trace is printed and
                // the old text stays.
                Date parse = timeFormat.parse( page.getDuration());
                tvDuration.setText(""+((parse.getMinutes()<10?"0"+parse.getMinutes():parse.getMinutes()+""))
                        + "'" + (parse.getSeconds()<10?"0"+parse.getSeconds():parse.getSeconds()) + "\"");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Hidden views become INVISIBLE, so they still take their space in the row.
            hideView(tvPlatform);
            hideView(tvAnchorName);
            hideView(tvGameName);
            hideView(tvSep);
        } else {
            hideView(ivMovieTag);
            hideView(tvDuration);
            showView(tvPlatform);		tvPlatform.setText(page.getSourcename());
            showView(tvAnchorName);	tvAnchorName.setText(page.getOwnername());
            showView(tvGameName);		tvGameName.setText(page.getName());
            showView(tvSep);
        }
    }

    /**
     * Sets visibility only when it differs, so a GONE view also becomes VISIBLE.
     */
    private void showView(View v) {
        if (v.getVisibility() != View.VISIBLE) v.setVisibility(View.VISIBLE);
    }

    /**
     * Only a VISIBLE view changes, to INVISIBLE; a GONE view stays GONE.
     */
    private void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) v.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the anchors saved by the last collapse back at insertPosition and marks the arrow
     * expanded; items is kept, and the next collapse refills it.
     */
    public void triggerLoadMore() {
        data.addAll(insertPosition, items);
        notifyItemRangeInserted(insertPosition, items.size());
        updateArrow(false);
    }

    // removes the folded anchor items and remembers where they were
    public void collapseArrowList() {
        List<HomeItem<Object>> folded = new ArrayList<HomeItem<Object>>();
        int lastFolded = -1;
        int count = data.size();
        // After this loop, lastFolded is the index of the last folded anchor.
        for (int i = 0; i < count; i++) {
            HomeItem<Object> homeItem = data.get(i);
            if (1 == homeItem.getItemType()) {
                if (homeItem.isFolded()) {
                    folded.add(homeItem);
                    lastFolded = i;
                }
            }
        }
        // With no folded anchors in data, as right after a collapse, nothing changes and items
        // keeps the earlier set.
        if (folded.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(folded);
        insertPosition = lastFolded;
        data.removeAll(items);
        // Gives the index of the first removed row when the folded anchors sit in one run: folded
        // anchors at 6 to 9 give 9 + 1 - 4 = 6, and rows 6 to 9 are reported removed.
        insertPosition = insertPosition + 1 - items.size();
        notifyItemRangeRemoved(insertPosition, items.size());
        // Sets the arrow row's flag so its icon switches to show-all.
        updateArrow(true);
    }

    /**
     * Only the first type-3 row changes; with a type-7 arrow instead, no row is found and nothing
     * is notified.
     */
    private void updateArrow(boolean isMore) {
        List<HomeItem<Object>> list = getData();
        for (int i = 0; i < list.size(); i++) {
            HomeItem<Object> item = list.get(i);
            if (item.getItemType() == 3) {
                item.setFolded(isMore);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Each call adds one more scroll listener; with a null RecyclerView only the arrow's click
     * handling is set.
     */
    public void setupListeners(final RecyclerView recyclerView) {
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseArrowList();
                fragment.scrollToTop();
                Stat.getInstance().mainArrowOperation(false);
            }
        });
        // show the floating collapse arrow while a folded anchor is the last visible item
        if (recyclerView != null) recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Expects a GridLayoutManager; another manager, or a position of -1 when
                    // nothing is visible, throws, and the catch leaves the arrow as it was.
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPos = layoutManager.findLastVisibleItemPosition();
                    if (lastItemPos < data.size()) {
                        HomeItem item = HomeAdapter.this.data.get(lastItemPos);
                        // The folded flag is set on the extra anchors and, after a collapse, on
                        // the arrow row, so the floating arrow shows while either is the last
                        // visible row.
                        if (item.isFolded()) {
                            arrowView.setVisibility(View.VISIBLE);
                        } else {
                            arrowView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Gives the subscription to the fragment so it can dispose it; with no fragment it is not
        // kept.
        if(this.fragment != null) {
            this.fragment.disposable = d;
        }
    }

    @Override
    public void onNext(Object o) {
        // The value must be an Integer, like the 1 from the album strip; reportSlide does not use
        // it.
        reportSlide( (Integer)o);
    }

    public void reportSlide(Integer o) {
        // Nothing is sent until a settling scroll sets slideDirection; after that the stored
        // direction is sent on every call, since it is never cleared.
        if(!TextUtils.isEmpty(slideDirection)){
            Stat.getInstance().quality_bodan_slide(slideDirection);
            Stat.getInstance().bodan_view("homeActivity");
        }
    }

    /**
     * Errors and completion are ignored.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
