/*
 * Lists live search results in a two-column grid with a full-width footer and hands loading to
 * LivingPresenter. The search word and first page arrive as arguments. They reach the presenter's
 * startSearch when the view is created, or at once from search when arguments already exist.
 * Scrolling down to the last row asks the presenter for the next page, and the presenter answers
 * through showResults, showEmpty and appendResults.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

public class LivingFragment extends BaseFragmentView {
    public static final String TAG = "LivingFragment";
    Unbinder unbinder;
    @BindView(R.id.rv_living_list)
    RecyclerView rvLivingList;
    /**
     * Tapping a result opens playback for that GameInfo through JumpUtil.
     */
    private LivingAdapter adapter = new LivingAdapter(new GameInfoListener() {
        @Override
        public void onSelect(GameInfo gameInfo) {
            JumpUtil.play(getActivity(), gameInfo, "搜索-直播");
        }
    });
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * The presenter receives a lifecycle transformer bound to this fragment's DETACH event.
     */
    @Override
    protected Presenter createPresenter() {
        return new LivingPresenter(bindUntilEvent(FragmentEvent.DETACH));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_living, null, false);
        unbinder = ButterKnife.bind(this, view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The footer, like any row that is not an item, takes both spans, so it sits alone under
        // the grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter.getItemViewType(position) != LivingAdapter.VIEW_TYPE_ITEM)
                    return 2;
                else return 1;
            }
        });
        rvLivingList.setLayoutManager(layoutManager);
        rvLivingList.addItemDecoration(new SpacingDecoration(SizeUtils.dp2px(10f)));
        rvLivingList.setAdapter(adapter);

        // loadRequested allows one request per arrival at the end. Example: with 21 rows and
        // position 20 visible, one request goes out, and later downward scrolls send nothing until
        // the count exceeds the last visible position plus one, as after 20 rows are appended.
        // Upward scrolls are ignored.
        rvLivingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loadRequested = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0) {
                    int count = layoutManager.getItemCount();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (!loadRequested && count == lastPos+1) {
                        ((LivingPresenter)presenter).loadNextPage();
                        loadRequested = true;
                    } else if(count > lastPos+1) loadRequested = false;
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is loaded; search supplies them.
        Bundle args = getArguments();
        if(args != null) {
            loadFirstPage(args.getString("word"),
                    (PageItem<List<GameInfo>>)args.getSerializable("data"));
        }
    }

    private void loadFirstPage(String word, PageItem<List<GameInfo>> data) {
        ((LivingPresenter)presenter).startSearch(word, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Hides the tip and replaces every row, footer included, with the new list.
     */
    public void showResults(boolean hasMore, List<GameInfo> stations) {
        tvTips.setVisibility(View.GONE);
        adapter.setItems(hasMore, stations);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the adapter's list in place, footer included, then shows the no-result tip with its
     * icon above the text.
     */
    public void showEmpty() {
        // A new search without results takes the previous search's rows away.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("暂无相关结果，换个关键字试试吧");
        tvTips.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.no_result_icon), null, null);
    }

    /**
     * Shows the same tip as showEmpty but leaves the current rows in place.
     */
    public void showEmptyHint() {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("暂无相关结果，换个关键字试试吧");
        tvTips.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.no_result_icon), null, null);
    }

    /**
     * appendItems expects the footer from an earlier showResults to be at the end of the list.
     */
    public void appendResults(boolean hasMore, List<GameInfo> data_list) {
        adapter.appendItems(hasMore, data_list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Once the fragment has arguments, the new word and page replace them and load at once;
     * otherwise they are only stored, and onViewCreated loads them later.
     */
    public void search(String word, PageItem<List<GameInfo>> data) {
        if(getArguments() != null) {
            getArguments().putString("word", word);
            getArguments().putSerializable("data", data);
            loadFirstPage(word, data);
        } else {
            Bundle args = new Bundle();
            args.putString("word", word);
            args.putSerializable("data", data);
            setArguments(args);
        }
    }
}
