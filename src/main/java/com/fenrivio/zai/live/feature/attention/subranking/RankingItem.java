/*
 * A ranking-list entry pairing a view type (top-three header or single item) with its span size
 * and data.
 */
package com.fenrivio.zai.live.feature.attention.subranking;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

public class RankingItem<T> extends AdapterItem<T> {
    public static final int TYPE_TOP_THREE = 2;
    public static final int TYPE_ITEM = 1;

    public RankingItem(int itemType, int spanSize, T data) {
        super(itemType, spanSize,data);
    }
}
