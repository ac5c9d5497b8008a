/*
 * Event telling observers whether the item with the given id is now collected and whether the
 * change came from the player or the list; toString renders it as JSON with Gson.
 */
package com.fenrivio.zai.live.event;

import com.google.gson.Gson;

import java.io.Serializable;

public class CollectEvent implements Serializable{
    public enum FROM {
        PLAYER, LIST
    }
    public FROM from;
    public String id;
    public boolean isCollected;
    public CollectEvent(FROM from, String id, boolean isCollected) {
        this.from = from;
        this.id = id;
        this.isCollected = isCollected;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
