/*
 * A bar of tabs that treats each child of navigation_layout as a tab, indexed by its position, and
 * looks up four NavigationBarItem children by id. One view at a time is marked selected. A click
 * reports the tab index, and whether the tab was already current, to an OnNavigationListener.
 * setMenuTipCount sends badge counts to an item by index.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivio.zai.live.R;

public class NavigationBar extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout navigationLayout;


    public interface OnNavigationListener {
        void onNavigationSelected(int position, boolean refresh);
    }

    private OnNavigationListener navigationListener;
    private View selectedView = null;

    private NavigationBarItem homeItem;
    private NavigationBarItem categoryItem;
    private NavigationBarItem playListItem;
    private NavigationBarItem mineItem;


    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.navigation_bar_layout, this, true);

        navigationLayout = (LinearLayout) findViewById(R.id.navigation_layout);

        homeItem = (NavigationBarItem) findViewById(R.id.homeItem);
        categoryItem = (NavigationBarItem) findViewById(R.id.categoryItem);
        playListItem = (NavigationBarItem) findViewById(R.id.playListItem);
        mineItem = (NavigationBarItem) findViewById(R.id.mineItem);


        // The tag stores each child's position, so onClick can read the index directly. The first
        // child starts selected.
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            View view = navigationLayout.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(this);

            if (i == 0) {
                selectedView = view;
                selectedView.setSelected(true);
            }
        }
    }

    public NavigationBarItem getCategoryItem() {
        return categoryItem;
    }

    public NavigationBarItem getPlayListItem() {
        return playListItem;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // True when the tapped tab is already the current one, so the listener can treat it as a
        // refresh.
        boolean refresh = selectedView.equals(view);

        int idx = (Integer) view.getTag();
        // Tab 2 never takes the highlight: the listener is still notified, but the previous tab
        // stays selected, so tapping that tab next reports refresh as true.
        if (idx != 2) {
            selectedView.setSelected(false);
            view.setSelected(true);
            selectedView = view;
        }
        if (navigationListener != null) {
            navigationListener.onNavigationSelected(idx, refresh);
        }
    }

    public void setOnNavigationListener(OnNavigationListener onNavigationListener) {
        this.navigationListener = onNavigationListener;
    }

    /**
     * Indexes 0 to 3 map to the four items; any other index is ignored.
     */
    public void setMenuTipCount(int index, int count) {
        switch (index) {
            case 0:
                homeItem.setTipCount(count);
                break;
            case 1:
                categoryItem.setTipCount(count);
                break;
            case 2:
                playListItem.setTipCount(count);
                break;
            case 3:
                mineItem.setTipCount(count);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the highlight without notifying the listener, and, unlike a click, it can select index
     * 2. Out-of-range indexes are ignored.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < navigationLayout.getChildCount()) {
            View view = navigationLayout.getChildAt(index);
            selectedView.setSelected(false);
            view.setSelected(true);
            selectedView = view;
        }
    }
}
