/*
 * Makes every direct child present after inflating the bar layout into a tab. A tap marks that
 * child selected, clears the previous one and reports the child's index to the listener. The last
 * chosen index lives in a static, so it is shared by every bar and outlives the bar, while the
 * selected view is kept per bar.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivio.zai.live.R;

/**
 * Bottom bar of the old main screen: four tabs (home feed, games, headlines, mine), each tab's
 * index its order in the layout. Every tab takes the selection; the index chosen last is kept in
 * a static.
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

    public interface NavigationListener {
        /** doubleClick is true when the tab already selected is tapped again. */
        void onNavigationSelected(int index, boolean doubleClick);
    }

    private static int selectedIndex = 0;
    private NavigationListener navigationListener;
    private View selectedView;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gw_navigation_bar, this, true);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onClick(View view) {
        // This is compared before select replaces selectedView; a new bar has no selected view, so
        // its first tap is never a double click, even when the static index matches.
        boolean doubleClick = view == selectedView;
        select(view);
        if (navigationListener != null) {
            navigationListener.onNavigationSelected(selectedIndex, doubleClick);
        }
    }

    /**
     * Selects the tab at index without telling the listener.
     */
    public void setDefault(int index) {
        // index must be a child index; otherwise getChildAt returns null and select fails on it.
        select(getChildAt(index));
    }

    private void select(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
        selectedIndex = indexOfChild(view);
    }

    /**
     * The tab selected last on the old main screen's bar.
     */
    public static int getSelectedIndex() {
        return selectedIndex;
    }
}
