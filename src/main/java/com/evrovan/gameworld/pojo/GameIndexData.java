/*
 * Adds only a constructor that hands the game's name to the current generation's class.
 */
package com.evrovan.gameworld.pojo;

/**
 * A game of the commentator ranking under the older generation's name; the fields are the
 * current generation's.
 */
public class GameIndexData extends com.fenrivio.zai.live.pojo.GameIndexData {

    public GameIndexData(String name) {
        super(name);
    }
}
