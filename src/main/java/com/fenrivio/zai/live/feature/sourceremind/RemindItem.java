/*
 * Adapter item whose layout id serves as the view type; TYPE_HEADER and TYPE_FILM are the type
 * values.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import com.fenrivio.zai.live.base.adapter.AdapterItem;

public class RemindItem<T> extends AdapterItem<T> {

	public RemindItem(int layoutId, T data) {
		super(layoutId, data);
	}

	public static final int TYPE_HEADER = 1;
	public static final int TYPE_FILM = 2;
}
