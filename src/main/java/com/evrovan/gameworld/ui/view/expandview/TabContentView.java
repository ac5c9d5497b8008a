package com.evrovan.gameworld.ui.view.expandview;

import com.nortebex.playerlib.ui.view.expandview.ExpandPanel;

/**
 * Content of an ExpandTabView popup, told when the popup shows and hides. The same contract as the
 * player library's ExpandPanel.
 */
public interface TabContentView extends ExpandPanel {
}
