/*
 * Holds one page as an array of GameLive items plus the paging flag; only data_list and has_next
 * can be read, and the status and page fields have no getters.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

/**
 * One page of the game list; has_next is "1" while more pages follow.
 */
public class GameList implements Serializable {

    private String status;
    private String pageNo;
    private String pageSize;
    private String has_next;
    private GameLive[] data_list;

    public GameLive[] getData_list() {
        return data_list;
    }

    public String getHas_next() {
        return has_next;
    }
}
