/*
 * Callbacks a rendering view fires as its Surface is created, resized, updated and destroyed.
 */
package com.nortebex.playerlib.render.view;

import android.view.Surface;

public interface RenderSurfaceCallback {
    void onSurfaceCreated(Surface surface);
    void onSurfaceChanged(Surface surface, int width, int height);
    boolean onSurfaceDestroyed(Surface surface);
    void onSurfaceUpdated(Surface surface);
}
