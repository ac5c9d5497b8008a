/*
 * Shows the category grid and acts as the view for CategoryPresenter. onCreateView builds the
 * views, then asks the presenter for categories and registers with the app's network receiver. The
 * presenter answers by calling either showCategories or showNoNetTips. Pull-to-refresh and a
 * network change both go back through the same requestCategories call. Clicks on cell images
 * arrive at onClick, which reads the Category stored in the view's tag.
 */
package com.fenrivio.zai.live.feature.main.tab.category;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.categorylist.CategoryListActivity;
import com.fenrivio.zai.live.feature.fastsee.FastSeeActivity;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;
import com.fenrivio.zai.live.listener.ProgressListener;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.Category;
import com.fenrivio.zai.live.pojo.CategoryList;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * Category tab: a three-column grid of categories. Tapping a cell opens a page chosen by the
 * category code. The list reloads on pull-to-refresh, and on a network change when
 * NetworkUtils.isConnected() is true.
 */
public class CategoryFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, NetStatusReceiver.NetStatusListener {
    RecyclerView recyclerView;
    CategoryAdapter adapter;

    public static final String TAG_NAME = CategoryFragment.class.getSimpleName();

    /**
     * These codes are compared as strings with Category.getCategory(): CategoryAdapter uses them
     * to pick the count suffix, and onClick uses them to pick the page to open.
     */
    public static final String FILM_CATEGORY_CODE = "998";
    public static final String PLAYLIST_CATEGORY_CODE = "997";


    private TitleView titleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noNetTipsView;

    private ProgressListener listener;


    @Override
    protected Presenter createPresenter() {
        // bindUntilEvent(DESTROY) gives an RxLifecycle transformer that ends a bound stream at the
        // fragment's DESTROY event. setLifecycle passes such a transformer on to
        // CategoryListModel.
        return new CategoryPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public String getPageName() {
        return TAG_NAME;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Stat.getInstance().pageShow(TAG_NAME);
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // initViews runs before the request so that recyclerView, adapter and noNetTipsView exist
        // when a result is delivered.
        initViews(view);

        ((CategoryPresenter) presenter).requestCategories();

        // Removed in onDestroyView, so each created view holds one registration.
        App.getApp().mNetStatusReceiver.addListener(this);

        return view;
    }


    private void initViews(View view) {
        titleView = (TitleView) view.findViewById(R.id.gamelist_title);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onDoubleClick(View view) {
                scrollToTop();
            }

            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_gamelist);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.bar_blue,
                R.color.bar_orange,
                R.color.bar_red,
                R.color.bar_green);
        noNetTipsView = (TextView) view.findViewById(R.id.tv_gamelist_no_net_tips);

        // The tip's first state comes from the connectivity at build time. showCategories and
        // showNoNetTips change it later.
        if(NetworkUtils.isConnected()){
            noNetTipsView.setVisibility(View.GONE);
        } else {
            noNetTipsView.setVisibility(View.VISIBLE);
        }

        // The lookup returns 1 for every position, so each cell takes one of three columns. For
        // example, 7 categories fill rows of 3, 3 and 1.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each cell gets SizeUtils.dp2px(4.0F) on its left and right. Top and bottom offsets stay at the
        // defaults set by super.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = SizeUtils.dp2px(4.0F);
                outRect.right = SizeUtils.dp2px(4.0F);
            }
        });

        // The fragment is passed in as the click listener for every cell image.
        adapter = new CategoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }


    /**
     * The null checks cover a result delivered while no view is built. The data list from the
     * response goes straight to the adapter.
     */
    public void showCategories(CategoryList categoryList) {
        if(recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(categoryList.getData_list());
        }

        if(noNetTipsView != null){
            noNetTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter calls this from onError, so any failed request hides the grid and shows the
     * tip, not only a lost connection.
     */
    public void showNoNetTips() {
        if(noNetTipsView != null){
            noNetTipsView.setVisibility(View.VISIBLE);
        }

        if(recyclerView != null){
            recyclerView.setVisibility(View.GONE);
        }
    }


    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        ((CategoryPresenter) presenter).requestCategories();
        // The spinner stops right after the request is started, not when its result arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // The tag is the Category set in CategoryAdapter.convert. A view with no tag is ignored.
        Category category = (Category) view.getTag();
        if (category != null) {
            Stat.getInstance().gameColumnItemClick(category.getName(), category.getGameid(), category.getCategory());
            PingBack.getInstance().showPage("catedetail", category.getName(), "catelist", null, null);

            String type = category.getCategory();

            // The film code opens FastSeeActivity. The playlist code opens PlayListActivity with a
            // scene transition. Any other code opens the list for that category.
            switch (type){
                case FILM_CATEGORY_CODE:
                    Intent filmIntent = new Intent(getActivity(), FastSeeActivity.class);
                    startActivity(filmIntent);
                    break;
                case PLAYLIST_CATEGORY_CODE:
                    Intent intent = new Intent(getActivity(), PlayListActivity.class);
                    // makeSceneTransitionAnimation with only the activity gives a window
                    // transition with no shared elements.
                    ActivityCompat.startActivity(getActivity(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
                    break;
                default:
                    openCategoryList(category);
                    break;
            }

        }
    }

    private void openCategoryList(Category data) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CategoryListActivity.class);
        Bundle bundle = new Bundle();
        // The whole Category travels as a Serializable under this key, so the receiving activity
        // has to read the same key.
        bundle.putSerializable("intent_game_live_data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onNetStatusChanged() {
        // Reloads only when NetworkUtils.isConnected() is true. Otherwise the current screen is left as it
        // is.
        if(NetworkUtils.isConnected()){
            ((CategoryPresenter) presenter).requestCategories();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        App.getApp().mNetStatusReceiver.removeListener(this);
    }
}
