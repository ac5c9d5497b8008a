/*
 * Wraps one favourites-list entry, storing its row type, TYPE_TITLE or TYPE_ITEM, as layoutId.
 */
package com.fenrivio.zai.live.feature.playfav;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

public class PlayFavItem<T> extends AdapterItem<T> {

    public final static int TYPE_TITLE = 0x01;
    public final static int TYPE_ITEM = 0x02;

    public PlayFavItem(int layoutId, T data) {
        super(layoutId, data);
    }
}
