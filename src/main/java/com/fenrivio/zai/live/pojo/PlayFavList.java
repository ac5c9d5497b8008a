/*
 * A page of PlayAlbum items with int total and subtotal counts; getList returns null rather than
 * an empty list when no list was set.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.List;

public class PlayFavList implements Serializable {

    private List<PlayAlbum> list;
    private int total;
    private int subtotal;

    public List<PlayAlbum> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getSubtotal() {
        return subtotal;
    }
}
