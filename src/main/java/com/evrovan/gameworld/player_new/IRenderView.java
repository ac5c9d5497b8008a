/*
 * Defines the contract between the view that shows the video and the player. The player registers
 * an IRenderCallback; when a surface arrives as an ISurfaceHolder, the player attaches itself with
 * bindToMediaPlayer. Size changes and destruction of that surface come through the same callback.
 */
package com.evrovan.gameworld.player_new;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view the video is drawn on (TextureRenderView). It reports its surface through
 * IRenderCallback and hands the surface to a player through an ISurfaceHolder.
 */
public interface IRenderView {

    /** False when the player may start before the surface has reached the video size. */
    boolean shouldWaitForResize();

    /** Registers a callback for surface creation, size changes and destruction. */
    void addRenderCallback(IRenderCallback callback);

    /**
     * One surface of a render view.
     */
    interface ISurfaceHolder {

        /** Makes the player draw on this surface. */
        void bindToMediaPlayer(IMediaPlayer mp);

        /** The render view this surface belongs to. */
        IRenderView getView();
    }

    /**
     * Surface events of a render view.
     */
    interface IRenderCallback {

        /**
         * Hands over the holder to bind a player to, together with the surface's size at that
         * moment.
         */
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        /**
         * After this the holder's surface is gone, and a player needs the holder from a later
         * onSurfaceCreated.
         */
        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
