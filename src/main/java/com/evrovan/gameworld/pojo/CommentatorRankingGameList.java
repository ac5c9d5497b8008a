/*
 * Holds two game lists, all_game and recent_game, behind plain accessors; toString writes the
 * object as JSON through a new Gson, which leaves out a list that is null.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.util.List;

public class CommentatorRankingGameList {

    /**
     * 保存主播排行榜界面游戏下拉选择列表
     */

    List<GameIndexData> all_game;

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
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
