/*
 * Adds nothing to ExpandAdapter except a second name for setSelectedPosition and a local name for
 * its click listener type; the item list and both background resources pass unchanged to the
 * library.
 */
package com.evrovan.gameworld.ui.view.expandview;

import android.content.Context;

import com.nortebex.playerlib.ui.view.expandview.ExpandAdapter;

import java.util.List;

/**
 * One text row per choice for the columns of ViewMiddle; the player library's ExpandAdapter under
 * the name this package uses.
 */
public class RegionAdapter extends ExpandAdapter {

    public RegionAdapter(Context context, List<String> items, int selectedBackgroundRes, int normalBackgroundRes) {
        super(context, items, selectedBackgroundRes, normalBackgroundRes);
    }

    /** Marks the row as selected and redraws the list. */
    public void updateSelectedPosition(int position) {
        setSelectedPosition(position);
    }

    /** A row was tapped; it is already marked as selected. */
    public interface ItemClickListener extends OnItemClickListener {
    }
}
