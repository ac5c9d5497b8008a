/*
 * Defines the contract GameListAdapter relies on: a layout id that is also the view type, a span
 * in a grid of four, and a bind call on a recycled view.
 */
package com.evrovan.gameworld.ui.main.item;

import android.view.View;

/**
 * One row or cell of a GameListAdapter list. The item inflates nothing itself: the adapter
 * inflates getLayoutId() (which is also the view type, so items of one layout share recycled
 * views) and hands the view to bindView.
 */
public abstract class ListItem {

    /**
     * Layout resource of this item's view.
     */
    public abstract int getLayoutId();

    /**
     * Columns of the home feed's 4-column grid this item takes; a full row by default.
     */
    public int getSpanSize() {
        // AnchorItem overrides this with 1 and RecommendItem with 2.
        return 4;
    }

    /**
     * Fills a view inflated from getLayoutId. The view may have shown another item of the same
     * layout before, so every view state the item uses is set here.
     */
    public abstract void bindView(View view, int position);
}
