/*
 * Click listener that forwards one GameInfo to a GameInfoListener; setGameInfo can swap the item,
 * so one instance can be reused as a view is rebound.
 */
package com.fenrivio.zai.live.listener;

import android.view.View;

import com.fenrivio.zai.live.pojo.GameInfo;

/**
 * 选择游戏事件监听
 */
public class GameClickListener implements View.OnClickListener{
    GameInfoListener listener;
    GameInfo gameInfo;

    public GameClickListener(GameInfoListener listener) {
        this.listener = listener;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View v) {
        // A click before setGameInfo, or with no listener, is ignored.
        if (listener != null && gameInfo != null) {
            listener.onSelect(gameInfo);
        }
    }
}
