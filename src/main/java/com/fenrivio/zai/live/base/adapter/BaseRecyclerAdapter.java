/*
 * Looks up each item's own view type in a table of layout resources filled by addItemType, so one
 * adapter can render several kinds of item.
 */
package com.fenrivio.zai.live.base.adapter;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

public abstract class BaseRecyclerAdapter<T extends LayoutProvider> extends LoadMoreRecyclerAdapter<T> {
    private static final String TAG = "h";

    private SparseIntArray viewTypes;

    public abstract String getLoadMoreCount();

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    /**
     * A view type that was never registered falls back to 404; addItemType must have run at least
     * once before this, because viewTypes stays null until then.
     */
    @Override
    public int getLayoutId(int viewType) {
        return viewTypes.get(viewType, 404);
    }

    /**
     * The view type is whatever the item reports; for AdapterItem that is its viewType field.
     */
    @Override
    public int getBaseItemViewType(int position) {
        T item = data.get(position);
        if (item == null) {
            throw new RuntimeException("item is can not be null!");
        }
        return item.getLayoutId();
    }

    protected void addItemType(int viewType, @LayoutRes int layoutId) {
        if (viewTypes == null) {
            viewTypes = new SparseIntArray();
        }
        viewTypes.put(viewType, layoutId);
    }
}
