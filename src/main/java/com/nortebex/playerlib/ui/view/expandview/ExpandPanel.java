/*
 * Declares two callbacks that take no arguments and return nothing, for panel implementations.
 */
package com.nortebex.playerlib.ui.view.expandview;

/**
 * Content of an ExpandTabView popup, told when the popup shows and hides.
 */
public interface ExpandPanel {

    void onShow();

    void onHide();
}
