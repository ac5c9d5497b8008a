/*
 * Mutable value pairing a display name with a selected flag; its fields are package-private, so
 * same-package code can read or change them directly.
 */
package com.nortebex.playerlib.ui.view.expandview;

public class ExpandItem {
    String mName;
    boolean mSelected;

    public ExpandItem(String name, boolean selected) {
        this.mName = name;
        this.mSelected = selected;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }
}
