/*
 * Joins the adapter, the RecyclerView and the arrow. attach registers the scroll listener and
 * makes itself the adapter's listener, so both scrolling and the loading row's coming and going
 * refresh the arrow.
 */
package com.evrovan.gameworld.ui.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches the home feed's RecyclerView: scrolling near the end asks the adapter for the next page,
 * and once the first screen has scrolled away a floating arrow is shown that brings the list back
 * to the top.
 */
public class LoadMoreHelper extends RecyclerView.OnScrollListener
        implements View.OnClickListener, BaseRVAdapter.Listener {

    /**
     * Rows left below the last visible one when the next page is asked for.
     */
    private static final int PRELOAD_ROWS = 2;

    private final GameListAdapter adapter;
    private final ImageView floatArrow;
    /**
     * This is null until attach, and the arrow is left alone before then.
     */
    private RecyclerView recyclerView;

    public LoadMoreHelper(GameListAdapter adapter, ImageView floatArrow) {
        this.adapter = adapter;
        this.floatArrow = floatArrow;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
        adapter.listener = this;
        if (floatArrow != null) {
            floatArrow.setVisibility(View.GONE);
            floatArrow.setOnClickListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The arrow updates on every scroll in either direction, before the load check can return.
        updateArrow();
        // Only a scroll towards the end loads; layout passes report dy 0.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // A GridLayoutManager passes this check because it extends LinearLayoutManager; any other
        // manager never loads.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // With 20 rows the last index is 19, so a page is asked for once row 17 is the last
        // visible one, since 17 >= 20 - 1 - 2.
        if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1 - PRELOAD_ROWS) {
            adapter.loadMore(view);
        }
    }

    @Override
    public void onChanged() {
        updateArrow();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // The arrow is hidden at once rather than waiting for the next scroll callback.
        v.setVisibility(View.GONE);
    }

    /**
     * The arrow shows while the first row is off screen.
     */
    private void updateArrow() {
        if (floatArrow == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        // On an empty list the first visible position is NO_POSITION (-1), which also hides the
        // arrow.
        floatArrow.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
    }
}
