/*
 * Called once per reached end, until ScrollLoadListener is told how that load ended.
 */
package com.evrovan.gameworld.ui.view.gridview;

/**
 * Asked by ScrollLoadListener for the next page when a grid is scrolled to its end.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
