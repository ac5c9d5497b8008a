/*
 * Immutable message carrying an album and a card index; both values are fixed at construction and
 * exposed through getters only.
 */
package com.fenrivio.zai.live.event;

import com.fenrivio.zai.live.pojo.PlayAlbum;

import java.io.Serializable;

/**
 * Asks the page showing this album to scroll to the card with the given index.
 */
public class PlayListDetailIndexChanged implements Serializable {
    private PlayAlbum item;
    private int index;

    public PlayListDetailIndexChanged(PlayAlbum item, int index) {
        this.item = item;
        this.index = index;
    }

    public PlayAlbum getItem() {
        return item;
    }

    public int getIndex() {
        return index;
    }
}
