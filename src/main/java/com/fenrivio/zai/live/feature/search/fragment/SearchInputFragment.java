/*
 * Shows the input state of search: a recent-history list and a flow of hot words, filled by
 * SearchInputPresenter after onActivityCreated calls loadHistory and loadSuggestions. Tapping a
 * history row or hot word passes its keyword to the host through SearchInputListener, which
 * onAttach takes from the context when it implements the interface. The delete icon on a row and
 * the clear-history button go to the presenter instead. Each history row carries its keyword as a
 * tag, which removeHistoryItem uses to find and drop the row and then fix the dividers.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.FlowLayout.FlowLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class SearchInputFragment extends BaseFragmentView {
    /**
     * The full class name; getPageName returns it and SearchActivity uses it as a fragment tag and
     * in currentFragmentTag.
     */
    public static final String FRAGMENT_NAME = SearchInputFragment.class.getName();
    @BindView(R.id.tv_clear_history)
    TextView tvClearHistory;

    /**
     * 自定义FlowLayout布局控制器
     */
    @BindView(R.id.fl_layout)
    FlowLayout flLayout;

    /**
     * 最近热搜文本
     */
    @BindView(R.id.tv_hot)

    TextView tvHot;
    @BindView(R.id.lv_recent_box)
    LinearLayout lvRecentBox;
    @BindView(R.id.tv_recent_title)
    TextView tvRecentTitle;
    @BindView(R.id.tv_history_divider)
    View tvHistoryDivider;

    /**
     * 注册点击事件
     */
    @OnClick(R.id.tv_clear_history)
    public void onViewClicked() {
        ((SearchInputPresenter) presenter).clearHistory();
    }


    Unbinder unbinder;

    /**
     * Stays null when the host does not implement SearchInputListener; taps then neither search
     * nor log.
     */
    SearchInputListener listener;

    @Override
    protected Presenter createPresenter() {
        // Presenter requests end at DETACH.
        return new SearchInputPresenter(bindUntilEvent(FragmentEvent.DETACH));
    }

    @Override
    public void onAttach(Context context) {
        // Checked with instanceof, so a host without the interface leaves listener null instead of
        // failing on a cast.
        if (context instanceof SearchInputListener) {
            listener = (SearchInputListener) context;
        }

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_search_input, container, false);
        // The unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loading starts here, after onCreateView has bound the views that the presenter's
        // callbacks fill.
        super.onActivityCreated(savedInstanceState);

        ((SearchInputPresenter) presenter).loadHistory();
        ((SearchInputPresenter) presenter).loadSuggestions();
    }

    /**
     * Adds one padded wrapper with a TextView for each word to flLayout; existing children are not
     * removed first.
     */
    public void showHotWords(final List<String> words) {
        if (tvHot != null) {
            tvHot.setVisibility(View.VISIBLE);
        }

        if (flLayout != null) {
            flLayout.setVisibility(View.VISIBLE);
            for (String item : words) {
                LinearLayout parent = new LinearLayout(getActivity());

//              控制控件的大小
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                parent.setLayoutParams(lp);
                // 5dp left and right, 0 top and 10dp bottom space the words apart in the flow.
                parent.setPadding(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(0.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(10.0F));

                final TextView text = new TextView(getActivity());

                text.setText(item);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                text.setTextColor(Color.parseColor("#333333"));
                text.setBackgroundResource(R.drawable.search_biankuang);
                text.setTag(item);
                // Without an activity the word is still shown but gets no click listener.
                if (getActivity() != null) {
                    text.setOnClickListener(v -> {
                        if (listener != null) {
                            // The host searches first, then the click is logged as hot_search;
                            // SearchActivity.onKeywordChosen also logs its own input_search.
                            listener.onKeywordChosen(item);

                            // 统计访问
                            Stat.getInstance().searchClick(item, "hot_search");
                            PingBack.getInstance().searchClick(item, "hot_search");
                        }
                    });
                }

                parent.addView(text);

                //往控件中添加子view
                flLayout.addView(parent);
            }
        }
    }

    public void hideHotWords() {
        if (tvHot != null) {
            tvHot.setVisibility(View.GONE);
        }

        if (flLayout != null) {
            flLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so the show and hide methods below find null
        // views and do nothing.
        unbinder.unbind();
    }

    public interface SearchInputListener {
        void onKeywordChosen(String keyword);
    }

    @Override
    public String getPageName() {
        return FRAGMENT_NAME;
    }

    public void hideRecentHistory() {
        // All four views must be bound, otherwise nothing is hidden.
        if (lvRecentBox != null && tvRecentTitle != null && tvHistoryDivider != null && tvClearHistory != null) {
            lvRecentBox.setVisibility(View.GONE);
            tvRecentTitle.setVisibility(View.GONE);
            tvHistoryDivider.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
        }
    }

    public void showRecentHistory(List<String> history) {
        // Needs all four views and a non-empty list; a null or empty list changes nothing and does
        // not hide the section.
        if (lvRecentBox != null && tvRecentTitle != null &&
                tvHistoryDivider != null && tvClearHistory != null && history != null && history.size() > 0) {
            lvRecentBox.setVisibility(View.VISIBLE);
            tvRecentTitle.setVisibility(View.VISIBLE);
            tvHistoryDivider.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);

            // 添加历史搜索条目
            for (int i = 0, size = history.size(); i < size; i++) {
                final String keyword = history.get(i);

                LayoutInflater lif = getLayoutInflater();
                // Inflated without a parent; the ll_item view found in it is what gets added to
                // lvRecentBox.
                View view = lif.inflate(R.layout.search_list_item, null, false);

                ConstraintLayout wrap = view.findViewById(R.id.ll_item);
                // The tag lets removeHistoryItem find this row with findViewWithTag.
                wrap.setTag(keyword);

                View divider = view.findViewById(R.id.divider);
                // Only the first row hides its divider, so dividers sit between rows; e.g. three
                // rows show two dividers.
                if (i == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                TextView tvKeyword = view.findViewById(R.id.tv_sort_name);
                tvKeyword.setText(keyword);
                tvKeyword.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Same order as for hot words: search first, then log as his_search.
                            listener.onKeywordChosen(keyword);

                            // 统计访问
                            Stat.getInstance().searchClick(keyword, "his_search");
                            PingBack.getInstance().searchClick(keyword, "his_search");
                        }
                    }
                });

                // This handler does not touch the row; removeHistoryItem is what drops it from
                // lvRecentBox.
                ImageView removeIv = view.findViewById(R.id.iv_delete);
                removeIv.setOnClickListener( new View.OnClickListener(){

                    @Override
                    public void onClick(View v){
                        // 从本地删除历史搜索
                        ((SearchInputPresenter) presenter).removeHistory(keyword);
                    }
                });

                lvRecentBox.addView(wrap);
            }
        }
    }

    /**
     * findViewWithTag compares tags with equals and returns the first match, so when keywords
     * repeat only one row goes.
     */
    public void removeHistoryItem(String keyword) {
        if (lvRecentBox != null) {
            View childToRemove = lvRecentBox.findViewWithTag(keyword);

            lvRecentBox.removeView(childToRemove);
            // The new first row must lose its divider, e.g. removing a from rows a, b leaves b
            // first with its divider hidden; with no rows left the whole section is hidden.
            if (lvRecentBox.getChildCount() > 0) {
                View divider = lvRecentBox.getChildAt(0).findViewById(R.id.divider);
                // isShown is false when the divider or an ancestor is not visible, so an already
                // hidden divider is left alone.
                if (divider.isShown()) {
                    divider.setVisibility(View.GONE);
                }
            } else {
                hideRecentHistory();
            }
        }
    }
}
