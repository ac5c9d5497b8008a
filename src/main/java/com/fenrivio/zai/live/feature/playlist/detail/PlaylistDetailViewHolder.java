/*
 * Row holder that gives each playlist detail item its own cover ImageView, built from the item
 * view's context, and its own PlayerController.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.view.View;
import android.widget.ImageView;

import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.nortebex.playerlib.player.PlayerController;

public class PlaylistDetailViewHolder extends RecyclerViewHolder {
    public ImageView coverImage;

    public PlayerController player;

    public PlaylistDetailViewHolder(View itemView) {
        super(itemView);
        coverImage = new ImageView(itemView.getContext());
        player = new PlayerController();
    }
}
