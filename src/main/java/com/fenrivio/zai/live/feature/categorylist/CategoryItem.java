/*
 * Adds no behaviour to AdapterItem: the constructor passes item type, span size and data straight
 * through.
 */
package com.fenrivio.zai.live.feature.categorylist;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

/**
 * Row of CategoryListAdapter: 1 title (data is the game name), 2 live, 3 video, 4 live style.
 */
public class CategoryItem<T> extends AdapterItem<T> {

    public CategoryItem(int itemType, int spanSize, T data) {
        super(itemType, spanSize, data);
    }
}
