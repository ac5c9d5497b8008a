/*
 * Wraps data for a playlist detail list adapter, typed as a title row or a content row.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

public class PlaylistDetailItem<T> extends AdapterItem<T> {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    public PlaylistDetailItem(int type, T data) {
        super(type, data);
    }
}
