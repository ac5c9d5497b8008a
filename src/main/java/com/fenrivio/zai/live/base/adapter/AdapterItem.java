/*
 * Wraps one list entry with its view type and grid span; getLayoutId returns the view type, so
 * BaseRecyclerAdapter uses that value as the RecyclerView item type.
 */
package com.fenrivio.zai.live.base.adapter;

public class AdapterItem<T> implements LayoutProvider {
    private T data;
    private int spanSize, viewType;

    public AdapterItem(int viewType, int spanSize, T data) {
        this.viewType = viewType;
        this.spanSize = spanSize;
        this.data = data;
    }

    /**
     * Defaults the span to 4.
     */
    public AdapterItem(int viewType, T data) {
        this(viewType, 4, data);
    }

    public T getData() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return viewType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
