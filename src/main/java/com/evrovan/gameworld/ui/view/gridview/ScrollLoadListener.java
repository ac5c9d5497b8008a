/*
 * Loads the next page when a user scroll brings the last row into view. A loading flag blocks
 * further requests until one of the three result methods clears it and puts the footer into the
 * matching state.
 */
package com.evrovan.gameworld.ui.view.gridview;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged grid with a GridLoadMoreFooter: a scroll that reaches the last row
 * shows the footer's spinner and asks the LoadMoreListener for the next page, once, until the
 * caller reports how that load ended.
 */
public class ScrollLoadListener implements AbsListView.OnScrollListener {

    private final GridLoadMoreFooter footer;
    private final LoadMoreListener listener;
    private boolean loading;
    /**
     * Starts as idle, so onScroll calls made before the first touch never load.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public ScrollLoadListener(GridLoadMoreFooter footer, LoadMoreListener listener) {
        this.footer = footer;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout passes call this while idle; only a user's scroll loads.
        if (loading || scrollState == SCROLL_STATE_IDLE || totalItemCount == 0) {
            return;
        }
        // Loads when the last visible row is the last row: a first row of 10 with 6 visible out of
        // 16 gives 16 >= 16.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before calling out, so an onLoadMore that reports back at once
            // through onLoadComplete still leaves the flag cleared.
            loading = true;
            footer.showLoading();
            listener.onLoadMore();
        }
    }

    /**
     * The page arrived, or nothing was loaded: the footer empties and the next end of list loads.
     */
    public void onLoadComplete() {
        loading = false;
        footer.showIdle();
    }

    public void onLoadFailed() {
        loading = false;
        footer.showFailed();
    }

    /**
     * The caller found no further page; it is asked again at the next end of list.
     */
    public void onNoMoreData() {
        loading = false;
        footer.showNoMore();
    }
}
