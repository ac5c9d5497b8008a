/*
 * Holder for two lists of GameIndexData, all_game and recent_game, whose field names are the keys
 * Gson uses; toString renders it as JSON.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;

import java.util.List;

/**
 * 解说榜游戏列表
 */
public class CommentatorRankingGameList {
    /**
     * 全部游戏列表
     */
    List<GameIndexData> all_game ;
    /**
     * 近期游戏列表
     */
    List<GameIndexData> recent_game;

    public List<GameIndexData> getAll_game() {
        return all_game;
    }

    public void setAll_game(List<GameIndexData> all_game) {
        this.all_game = all_game;
    }

    public List<GameIndexData> getRecent_game() {
        return recent_game;
    }

    public void setRecent_game(List<GameIndexData> recent_game) {
        this.recent_game = recent_game;
    }

    @Override
    public String toString() {
        // A new Gson is built per call, and null lists are left out of the output by Gson's
        // default.
        return new Gson().toJson(this);
    }
}
