/*
 * Builds the idle state of the search screen: recent keywords taken from
 * SearchActivity.searchHistory in a list sized to show every row, and hot words fetched from the
 * server as tappable chips. A tap on a history row fills SearchActivity's search box and shows
 * results; hot-word chips hand their clicks to SearchActivity itself. The clear text and the row
 * delete buttons edit the history list in place. The hot-word request is cancelled by tag in
 * onDestroy.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.SearchActivity;
import com.evrovan.gameworld.ui.adapter.HistoryAdapter;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Its onClick also handles the iv_delete and ll_item ids, reading the index or keyword from each
 * view's tag.
 */
public class SearchInputFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SearchInputFragment.class.getSimpleName();
    private View rootView;

    private TextView hotText;
    private TextView clearHistoryText;
    private ListView recentListView;
    private FlowLayout hotFlowLayout;
    private LinearLayout recentLayout;
    private LinearLayout allLayout;
    private HistoryAdapter historyAdapter;
    /**
     * Points at SearchActivity.searchHistory itself, so clearing it here clears that list too.
     */
    private List<String> historyKeywords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.gw_fragment_search_input, container, false);
        initViews();
        // Requested on every view creation; chips are only ever added, but each new view starts
        // with an empty flow layout.
        loadHotWords();
        return rootView;
    }

    private void initViews() {
        allLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
        recentLayout = (LinearLayout) rootView.findViewById(R.id.ll_recent);
        recentListView = (ListView) rootView.findViewById(R.id.lv_recent);
        clearHistoryText = (TextView) rootView.findViewById(R.id.tv_clear_history);
        hotText = (TextView) rootView.findViewById(R.id.tv_hot);
        clearHistoryText.setOnClickListener(this);
        hotFlowLayout = (FlowLayout) rootView.findViewById(R.id.fl_layout);
        // This fragment is handed to the adapter; its list is set only when history is non-empty.
        historyAdapter = new HistoryAdapter(SearchInputFragment.this, true);
        refreshHistory();
    }

    public void loadHotWords() {
        // The request is tagged with TAG, and cancelAll(TAG) in onDestroy() drops it if it is still
        // pending.
        ApiRequest<List<String>> apiRequest = RequestFactory.createHotWordsRequest(new ResponseListener() {

            @Override
            public void onResponse(Object response) {
                // The response is taken as a raw List and each item is read as a String in
                // showHotWords.
                handleHotWords((List) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error hides both the hot label and the chips.
                hotText.setVisibility(View.GONE);
                hotFlowLayout.setVisibility(View.GONE);
            }

            public void handleHotWords(List<String> result) {
                // A null result leaves the hot section as the layout shows it.
                if (result != null) {
                    hotText.setVisibility(View.VISIBLE);
                    hotFlowLayout.setVisibility(View.VISIBLE);
                    showHotWords(result);
                }
            }
        });
        RequestManager.getInstance().addRequest(apiRequest, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshHistory() {
        historyKeywords = SearchActivity.searchHistory;
        // Null or empty history hides the whole recent block and leaves the adapter unset.
        if (historyKeywords == null || historyKeywords.size() <= 0) {
            recentLayout.setVisibility(View.GONE);
        } else {
            recentLayout.setVisibility(View.VISIBLE);
            historyAdapter.setList(historyKeywords);
            historyAdapter.notifyDataSetChanged();
            recentListView.setAdapter(historyAdapter);
            adjustListHeight();
        }
    }

    /**
     * Sizes the ListView to show every row at once: each row is measured with no limit and the
     * dividers between rows are added, e.g. three 40px rows with 1px dividers give 40*3 + 1*2 =
     * 122px. It also sets 10px margins on every call.
     */
    public void adjustListHeight(){
        ListAdapter listAdapter = recentListView.getAdapter();
        if(listAdapter!=null) {
            int totalHeight = 0;
            for (int i=0;i<listAdapter.getCount();i++){
                View listItem = listAdapter.getView(i, null, recentListView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = recentListView.getLayoutParams();
            params.height = totalHeight+recentListView.getDividerHeight()*(listAdapter.getCount()-1);
            ((ViewGroup.MarginLayoutParams)params).setMargins(10,10,10,10);
            recentListView.setLayoutParams(params);
        }
    }

    private void showHotWords(List<String> hotWords) {
        for(String name : hotWords) {
            // The word is stored in the tag. The click goes to the host, which is cast to
            // SearchActivity, and no listener is set when getActivity() is null.
            View itemView = View.inflate(Application.getInstance(), R.layout.search_text, null);
            TextView nameText = (TextView)itemView.findViewById(R.id.tv_name);
            nameText.setText(name);
            nameText.setTag(name);
            if(getActivity()!=null) {
                nameText.setOnClickListener((SearchActivity)getActivity());
            }
            hotFlowLayout.addView(itemView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                // Empties SearchActivity.searchHistory in place; the adapter is not notified
                // because the block is hidden.
                historyKeywords.clear();
                recentLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_delete:
                // The delete button's tag must hold an Integer row index.
                int index = (Integer)v.getTag();
                removeHistoryItem(index);
                break;
            case R.id.ll_item:
                // The host must be a SearchActivity, or this cast throws.
                SearchActivity activity = (SearchActivity)getActivity();
                String keyword = (String)v.getTag(R.id.tag_second);
                activity.searchInput.setText(keyword);
                activity.showSearchResult(keyword);
                //搜索页搜索词点击
                Stat.getInstance().searchClick(keyword, "his_search");
                PingBack.getInstance().searchClick(keyword, "his_search");
                break;
            default:
                break;
        }
    }


    /**
     * Removes the row at index from the adapter's list, hides the recent block once the list is
     * empty, then notifies the adapter and resizes the list. An out-of-range index is caught and
     * printed, and the notify and resize still run.
     */
    public void removeHistoryItem(int index) {
        if(historyAdapter!=null) {
            List<String> keywords = historyAdapter.getList();
            if (keywords != null) {
                try {
                    keywords.remove(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (keywords.size() == 0) {
                    recentLayout.setVisibility(View.GONE);
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
        if(recentListView!=null) {
            adjustListHeight();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
