/*
 * Passes the "game.change.gameid.action" broadcast on to every listener in its list, giving each
 * one the application's current game as read when the broadcast arrives; the intent carries no
 * game data of its own.
 */
package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.pojo.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换Game的广播
 */
public class GameChangeReceiver extends BroadcastReceiver {

    List<OnGameChangeListener> listeners = new ArrayList<OnGameChangeListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && "game.change.gameid.action".equals(intent.getAction())) {
            //接到切换game的广播
            if(listeners != null && listeners.size() > 0) {
                // The current game is read once per broadcast, so every listener gets the same
                // instance. Null entries in the list are skipped instead of stopping the loop.
                Game game = Application.getInstance().getCurrentGame();
                for(OnGameChangeListener listener : listeners) {
                    if(listener != null) {
                        listener.onChanged(game);
                    }
                }
            }
        }
    }

    public interface OnGameChangeListener {
        public void onChanged(Game game);
    }
}
