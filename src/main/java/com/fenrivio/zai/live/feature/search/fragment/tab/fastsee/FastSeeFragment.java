/*
 * Hosts the FastSee tab of search results: a RecyclerView fed by FastSeePresenter, a sort header
 * that opens a popup to switch between newest and hottest, and an empty-state tip. A search
 * submitted before the fragment has arguments is only stored and runs from onViewCreated; later
 * searches also go straight to the presenter. setResults, appendResults and showEmptyTips replace,
 * extend or clear the list. Scrolling down to the last row asks the presenter for the next page.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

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

public class FastSeeFragment extends BaseFragmentView {
    public static final String TAG = FastSeeFragment.class.getSimpleName();

    @Override
    protected Presenter createPresenter() {
        // The presenter's lifecycle transformer ends streams at DETACH, which comes later than
        // onDestroyView.
        return new FastSeePresenter(bindUntilEvent(FragmentEvent.DETACH));
    }

    Unbinder unbinder;

    @BindView(R.id.rv_anchor)
    RecyclerView rvAnchor;
    @BindView(R.id.tv_sort_name)
    TextView tvName;
    @BindView(R.id.tv_sort_arrow)
    ImageView tvNameArrow;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    TextView filterAll;
    TextView filterOnline;

    /**
     * The adapter belongs to the fragment, not the view, so its items outlive onDestroyView and
     * are attached again to each new RecyclerView.
     */
    private FastSeeAdapter adapter = new FastSeeAdapter(new GameInfoListener() {
        @Override
        public void onSelect(GameInfo gameInfo) {
            //search item点击
            JumpUtil.play(getActivity(), gameInfo, "搜索-速看");
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's XML layout params are not resolved against the container.
        View contentView = inflater.inflate(R.layout.fragment_search_fast_see, null, false);
        unbinder = ButterKnife.bind(this, contentView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvAnchor.setLayoutManager(layoutManager);
        rvAnchor.addItemDecoration(new FastSeeDividerDecoration());
        rvAnchor.setAdapter(adapter);

        rvAnchor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The flag lives in this listener, which is rebuilt with each view. It stops repeated
            // next-page requests while the last row stays visible.
            boolean isLoadingMore = false; //分页加载逻辑
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) { //向下滚动
                    // This holds the layout manager's total item count, footer included, not the
                    // number of rows on screen.
                    int visibleItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // The end is reached when the last visible position is the last index. With 21
                    // entries (20 results plus the footer), seeing position 20 calls loadNextPage
                    // once and sets the flag.
                    if (!isLoadingMore && (visibleItemCount == lastVisibleItemPosition + 1)) {
                        //通知presenter，加载下一页
                        ((FastSeePresenter) presenter).loadNextPage();
                        isLoadingMore = true;
                    } else if (visibleItemCount > lastVisibleItemPosition + 1) {
                        isLoadingMore = false;
                    }
                }
            }
        });

        initFilterPopup();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view starts with the header and the popup showing newest, whatever was chosen
        // on an earlier view.
        tvName.setText("最新");
        filterAll.setSelected(true);
        filterOnline.setSelected(false);

        Bundle bundle = getArguments();
        if(bundle != null){
            // Arguments carry the latest submitted search, which runs again for each new view.
            search(bundle.getString("word"), (PageItem<List<GameInfo>>) bundle.getSerializable("data"));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields and removes the sort header's click listeners. A
        // second call would throw.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public void setResults(boolean hasMore, List<GameInfo> results){
        adapter.resetItems(hasMore, results);
        // The adapter swaps its list without notifying, so a full refresh is needed here.
        adapter.notifyDataSetChanged();
    }

    public void appendResults(boolean hasMore, List<GameInfo> results){
        adapter.appendItems(hasMore, results);
        // A full refresh also redraws the footer, whose text appendItems changes in place.
        adapter.notifyDataSetChanged();
    }

    public void showEmptyTips(){
        // A new search without results takes the previous search's rows away.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("暂无相关结果，换个关键字试试吧");
        // Places the no-result icon above the tip text at its intrinsic size.
        tvTips.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.no_result_icon), null, null);
    }

    private void search(String word, PageItem<List<GameInfo>> data){
        ((FastSeePresenter) presenter).startSearch(word, data);
    }

    public void submitSearch(String word, PageItem<List<GameInfo>> data){
        // Once arguments exist, later searches go straight to the presenter and replace the stored
        // search. The stored search is run from onViewCreated.
        if(getArguments() != null) {
            getArguments().putString("word", word);
            getArguments().putSerializable("data", data);
            search(word, data);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("word", word);
            bundle.putSerializable("data", data);
            this.setArguments(bundle);
        }
    }


    @OnClick({R.id.tv_sort_name, R.id.tv_sort_arrow})
    public void showFilter(){
        // The popup is built in onCreateView; the null check covers a click before that.
        if(filterPopup == null) return;

        // showAsDropDown anchors at the name's left edge, and the popup is 107dp wide. The x
        // offset puts the popup's right edge name width plus arrow width to the right of that
        // edge: with 3x density, a 40px name and a 30px arrow, -321 + 40 + 30 = -251. The popup
        // sits 1px below the name.
        filterPopup.showAsDropDown(tvName, -SizeUtils.dp2px(107f) + tvName.getWidth() + tvNameArrow.getWidth(), 1);
    }


    PopupWindow filterPopup;
    private void initFilterPopup() {

        //初始化排序popup菜单

        View color_popup_style = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_menu_search_filter, null, false);

        // A focusable window takes touches and back presses. With outside touchable set below, a
        // tap outside dismisses it.
        filterPopup = new PopupWindow(color_popup_style,
                SizeUtils.dp2px(107f),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        filterPopup.setOutsideTouchable(true);

        filterAll = color_popup_style.findViewById(R.id.filter_item_1);
        filterAll.setSelected(true);
        filterAll.setText("最新");
        filterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state and header text change before the reload is requested, so they
                // update whether or not the request succeeds.
                filterAll.setSelected(true);
                filterOnline.setSelected(false);
                tvName.setText("最新");

                filterPopup.dismiss();

                //重新请求数据，情况是否按热度排序
                ((FastSeePresenter) presenter).reloadWithSort(false);
            }
        });

        filterOnline = color_popup_style.findViewById(R.id.filter_item_2);
        filterOnline.setText("最热");
        filterOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the newest handler, with the selection flipped and hot sorting
                // requested.
                filterAll.setSelected(false);
                filterOnline.setSelected(true);
                tvName.setText("最热");

                filterPopup.dismiss();

                //重新请求数据，清空列表，请求第一页数据
                ((FastSeePresenter) presenter).reloadWithSort(true);
            }
        });

    }
}
