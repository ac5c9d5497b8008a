/*
 * Extends BaseRVAdapter with a load-more state for the home feed. loadMore sets loading, shows the
 * LoadingItem and calls the listener, and finishLoadMore clears both. canLoadMore decides whether
 * another page may be asked for, from the enabled flag, the loading flag, the listener and a
 * non-empty list.
 */
package com.evrovan.gameworld.ui.main;

import android.view.View;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.ui.main.item.ListItem;

import java.util.List;

/**
 * Adapter of the home feed grid (isHome) and of plain item lists such as the game centre. On the
 * home feed, reaching the end of the list (LoadMoreHelper) shows a loading row and asks the
 * OnLoadMoreListener for the next page; MainDataManager.onMoreDataLoaded ends that state.
 */
public class GameListAdapter<T extends ListItem> extends BaseRVAdapter<T> {

    private final boolean isHome;
    private boolean loadMoreEnabled;
    /**
     * This is true from loadMore until finishLoadMore, and it blocks repeated requests while
     * scroll events keep arriving.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @SuppressWarnings("unchecked")
    public GameListAdapter(boolean isHome) {
        this.isHome = isHome;
        // Erasure makes the row a T at run time; it only ever sits in items while shown.
        item = (T) new LoadingItem();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The list is copied into items rather than replaced, because BaseRVAdapter and
     * MainDataManager hold the same list instance.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, e.g. when the screen comes back and installed apps or states changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The rows above the list (the home feed's followed anchors) were rebuilt: rebinds the rows in
     * place. A change in their number moves the rows below, so the caller follows with
     * refreshList.
     */
    public void refreshHeader() {
        // The range counts all rows, not just the header ones, so every row is rebound without any
        // row moving.
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * The list was rebuilt: rows may have been added or removed anywhere.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Turning load-more off also ends the loading state and removes the loading row. Only the home
     * feed loads more.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // A non-home adapter stays off whatever is passed; for example, setLoadMoreEnabled(true)
        // on the game centre leaves it false.
        loadMoreEnabled = enabled && isHome;
        if (!loadMoreEnabled) {
            finishLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    boolean canLoadMore() {
        // An empty list never loads more, so a feed with nothing on it waits for a refresh
        // instead.
        return loadMoreEnabled && !loading && onLoadMoreListener != null && !items.isEmpty();
    }

    /**
     * Shows the loading row under the list and asks for the next page; does nothing while a page
     * is loading or load-more is off.
     */
    void loadMore(View host) {
        if (!canLoadMore()) {
            return;
        }
        // The flag is set first, so any later scroll event sees canLoadMore false until
        // finishLoadMore runs.
        loading = true;
        showItem(host);
        onLoadMoreListener.onLoadMore();
    }

    /**
     * Ends the loading state: the loading row goes and the next end of list may load again.
     */
    void finishLoadMore() {
        loading = false;
        hideItem();
    }

    /**
     * The loading row: a spinner and a text across the whole grid row.
     */
    static class LoadingItem extends ListItem {
        @Override
        public int getLayoutId() {
            return R.layout.adapter_load_more_footer;
        }

        @Override
        public void bindView(View view, int position) {
            // The spinner is made visible on every bind, so the row always appears in its loading
            // look.
            view.findViewById(R.id.pb_load_more).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_load_more)).setText(R.string.load_more_loading);
        }
    }
}
