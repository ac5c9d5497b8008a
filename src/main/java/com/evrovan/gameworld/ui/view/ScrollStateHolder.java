package com.evrovan.gameworld.ui.view;

import com.fenrivio.zai.live.feature.attention.anchor.ClickToDeleteManager;

/**
 * The open or closed state of a list's swipe-to-delete rows, kept by the screen and handed to
 * its adapter: at most one row open at a time. The current generation's ClickToDeleteManager
 * under the name the follow list uses.
 */
public class ScrollStateHolder extends ClickToDeleteManager {
}
