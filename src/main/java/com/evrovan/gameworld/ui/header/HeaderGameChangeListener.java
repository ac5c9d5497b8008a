/*
 * Connects GameChangeReceiver's callback to MyViewHeader, so every reported change triggers a
 * reload, even when the same game is reported again.
 */
package com.evrovan.gameworld.ui.header;

import com.evrovan.gameworld.pojo.Game;
import com.evrovan.gameworld.receivers.GameChangeReceiver;

/**
 * Game switch seen by MyViewHeader: reloads the banner, its blur and the game icon of the new
 * current game.
 */
class HeaderGameChangeListener implements GameChangeReceiver.OnGameChangeListener {

    private final MyViewHeader header;

    HeaderGameChangeListener(MyViewHeader header) {
        this.header = header;
    }

    @Override
    public void onChanged(Game game) {
        header.loadGameImages();
    }
}
