/*
 * Adds only getItemType, which returns AdapterItem's getLayoutId, so whatever that value holds
 * also serves as the item type.
 */
package com.fenrivio.zai.live.feature.attention.anchor;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

/**
 * Item types for MyAnchorAdapter: 1 and 2 carry a String title, 3 and 4 carry a GameInfo, 5 to 8
 * carry only their layout.
 */
public class AnchorItem<T> extends AdapterItem<T> {

    public AnchorItem(int itemType, int spanSize, T data) {
        super(itemType, spanSize, data);
    }

    public int getItemType() {
        return getLayoutId();
    }
}
