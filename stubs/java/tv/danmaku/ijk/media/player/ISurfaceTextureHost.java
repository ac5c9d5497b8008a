// Stand-in for ijkplayer (no registry serves it): the owner a player hands its SurfaceTexture back to.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
