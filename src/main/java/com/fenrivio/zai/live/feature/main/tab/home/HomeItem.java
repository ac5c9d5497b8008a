/*
 * Adds a folded flag to AdapterItem for the home feed, which callers set and read. getItemType
 * returns the value the base class stores as its layout id, so an item's type and its layout id
 * are one number.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

/**
 * One row of the home feed: its view type, its span out of 4, its data, and whether it sits in
 * the folded part of the anchor grid.
 */
public class HomeItem<T> extends AdapterItem<T> {
    private boolean folded;

    public HomeItem(int itemType, int spanSize, T data) {
        super(itemType, spanSize, data);
    }

    public int getItemType() {
        return getLayoutId();
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }
}
