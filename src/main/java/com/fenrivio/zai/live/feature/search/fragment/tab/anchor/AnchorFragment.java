/*
 * Anchor tab of the search results. setSearchData delivers a search word and a page of anchors.
 * Before the fragment has arguments it only stores them, and onViewCreated later replays them to
 * AnchorPresenter; once arguments exist it updates them and passes the data on at once. showGames,
 * appendGames and showEmpty fill AnchorAdapter and the tips text. A popup with two filters reloads
 * through the presenter with or without the online sort. Scrolling down to the last row asks the
 * presenter for the next page.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.listener.GameInfoListener;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.PageItem;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class AnchorFragment extends BaseFragmentView {

    public static final String TAG = "AnchorFragment";
    @BindView(R.id.tv_sort_name)
    TextView tvName;
    @BindView(R.id.tv_sort_arrow)
    ImageView tvNameArrow;
    @BindView(R.id.rv_anchor)
    RecyclerView rvAnchor;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    Unbinder unbinder;

    /**
     * A tapped row opens playback through JumpUtil with a fixed label string.
     */
    private AnchorAdapter adapter = new AnchorAdapter(new GameInfoListener() {
        @Override
        public void onSelect(GameInfo game) {
            JumpUtil.play(getActivity(), game, "搜索-主播");
        }
    });
    PopupWindow filterPopup;
    TextView filterAll;
    TextView filterOnline;

    /**
     * Does nothing until initFilterPopup has built the popup.
     */
    @OnClick({R.id.tv_sort_name, R.id.tv_sort_arrow})
    public void showFilter() {
        if (filterPopup != null) {
            // The x offset subtracts SizeUtils.dp2px(107), the popup width, and adds the widths of the label
            // and arrow. The popup therefore ends at the label's left edge plus both widths, and y
            // sits 1 pixel below the label.
            filterPopup.showAsDropDown(tvName, -SizeUtils.dp2px(107) + tvName.getWidth() + tvNameArrow.getWidth(), 1);
        }
    }

    /**
     * Rebuilt on each onCreateView. The popup is focusable, dismisses on an outside touch, and
     * starts with the "all" item selected.
     */
    private void initFilterPopup() {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu_search_filter, null, false);
        filterPopup = new PopupWindow(content, SizeUtils.dp2px(107), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setOutsideTouchable(true);
        filterAll = content.findViewById(R.id.filter_item_1);
        filterAll.setSelected(true);
        filterAll.setText("全部主播");
        // Each filter item sets the selection on both items, updates the label, closes the popup
        // and reloads: false for all anchors, true for online ones.
        filterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAll.setSelected(true);
                filterOnline.setSelected(false);
                tvName.setText("全部主播");
                filterPopup.dismiss();
                ((AnchorPresenter) presenter).reloadWithSort(false);
            }
        });

        filterOnline = content.findViewById(R.id.filter_item_2);
        filterOnline.setText("在线主播");
        filterOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAll.setSelected(false);
                filterOnline.setSelected(true);
                tvName.setText("在线主播");
                filterPopup.dismiss();
                ((AnchorPresenter) presenter).reloadWithSort(true);
            }
        });

    }

    @Override
    protected Presenter createPresenter() {
        // The lifecycle transformer ends requests when the fragment detaches.
        return new AnchorPresenter(bindUntilEvent(FragmentEvent.DETACH));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_search_anchor, null, false);
        unbinder = ButterKnife.bind(this, view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvAnchor.setLayoutManager(layoutManager);
        rvAnchor.addItemDecoration(new AnchorDividerDecoration());
        rvAnchor.setAdapter(adapter);

        rvAnchor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // loadRequested stops one scroll gesture from calling loadNextPage repeatedly while
            // the last row stays visible.
            boolean loadRequested = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. With 21 items and the last visible row at 20,
                // one page is requested. After rows are appended, e.g. to 31 items, 31 > 21
                // re-arms the flag.
                if (dy > 0) {

                    int itc = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (!loadRequested && itc == (lastVisibleItemPosition + 1)) {
                        ((AnchorPresenter) presenter).loadNextPage();
                        loadRequested = true;
                    } else if ((itc > lastVisibleItemPosition + 1)) {
                        loadRequested = false;
                    }
                }
            }
        });
        // Must run before onViewCreated, which sets the selection on the popup items.
        initFilterPopup();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view resets the filter to all anchors before stored arguments are replayed.
        tvName.setText("全部主播");
        filterAll.setSelected(true);
        filterOnline.setSelected(false);
        Bundle args = getArguments();
        if (args != null) {
            final String word = args.getString("word");
            // Unchecked cast of the serialized page stored by setSearchData.
            final PageItem<List<GameInfo>> result = (PageItem<List<GameInfo>>) args.getSerializable("data");
            loadData(word, result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the Butter Knife fields; the adapter and its list stay with the
        // fragment.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public void showGames(boolean more, List<GameInfo> games) {

        // resetGames adds a footer to the given list, so games itself is changed here.
        tvTips.setVisibility(View.GONE);
        adapter.resetGames(more, games);
        adapter.notifyDataSetChanged();

    }

    public void showEmpty() {
        // A new search without results takes the previous search's rows away.
        adapter.getGames().clear();
        adapter.notifyDataSetChanged();
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("暂无相关结果，换个关键字试试吧");
        tvTips.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.no_result_icon), null, null);
    }

    public void appendGames(boolean more, List<GameInfo> games) {

        adapter.appendGames(more, games);
        adapter.notifyDataSetChanged();

    }

    private void loadData(final String word, final PageItem<List<GameInfo>> result) {

        ((AnchorPresenter) presenter).setSearchResult(word, result);

    }

    /**
     * If arguments exist, the new search is stored and loaded at once. Otherwise it is only
     * stored, and onViewCreated loads it later.
     */
    public void setSearchData(final String word, final PageItem<List<GameInfo>> result) {

        Bundle args = getArguments();
        if (args != null) {

            // Updating the existing bundle keeps the latest search for when the view is created
            // again.
            args.putString("word", word);
            args.putSerializable("data", result);
            loadData(word, result);
        } else {
            args = new Bundle();
            args.putString("word", word);
            args.putSerializable("data", result);
            this.setArguments(args);
        }
    }
}
