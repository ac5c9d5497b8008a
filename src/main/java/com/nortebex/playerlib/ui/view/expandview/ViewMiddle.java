/*
 * Two-column picker for ExpandTabView's popup. The main list shows quality labels. The sub list
 * shows numbered line labels for the chosen main entry. setPositions must come before setData,
 * because setData builds both adapters and uses the stored positions as their defaults. mSubItems
 * is the one list passed to the sub adapter, and it is refilled in place when the main selection
 * changes. Clicks that change a selection report (main, sub, main title) through SelectListener.
 */
package com.nortebex.playerlib.ui.view.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nortebex.playerlib.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewMiddle extends LinearLayout implements ExpandPanel {

    private Context mContext;
    private ListView mMainList;
    private ListView mSubList;
    private ExpandAdapter mMainAdapter;
    private ExpandAdapter mSubAdapter;
    private SelectListener mSelectListener;
    private ArrayList<String> mMainItems = new ArrayList<>();
    private LinkedList<String> mSubItems = new LinkedList<>();
    /**
     * Keyed by the source keys given to setData; other methods look entries up with list positions
     * used as keys.
     */
    private SparseArray<LinkedList<String>> mSubItemsMap = new SparseArray<>();
    private int mMainPos = 0;
    private int mSubPos = 0;

    /**
     * Replaced with the main label whenever a click is reported.
     */
    private String mSelectedTitle = "不限";

    public ViewMiddle(Context context) {
        super(context);
        initViews(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Takes effect only when called before setData, which reads these values as adapter defaults.
     */
    public void setPositions(int mainPos, int subPos) {
        this.mMainPos = mainPos;
        this.mSubPos = subPos;
    }

    /**
     * The main entry is matched by exact equality. The sub entry is matched after removing a fixed
     * marker from the item and trimming subStr. If no main entry matches, the sub search runs on
     * the current sub items.
     */
    public void restoreSelection(String mainStr, String subStr) {
        if (mainStr == null || subStr == null) {
            return;
        }
        for (int i = 0; i < mMainItems.size(); i++) {
            if (mMainItems.get(i).equals(mainStr)) {
                mMainAdapter.setSelectedPosition(i);
                mSubItems.clear();
                if (i < mSubItemsMap.size()) {
                    mSubItems.addAll(mSubItemsMap.get(i));
                }
                mMainPos = i;
                break;
            }
        }
        for (int i = 0; i < mSubItems.size(); i++) {
            if (mSubItems.get(i).replace("不限", "")
                    .equals(subStr.trim())) {
                mSubAdapter.setSelectedPosition(i);
                mSubPos = i;
                break;
            }
        }
        setDefaultSelect();
    }

    private void initViews(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view and must contain lists with ids listView and
        // listView2.
        inflater.inflate(R.layout.expandview_view_region, this, true);
        mMainList = (ListView) findViewById(R.id.listView);
        LinearLayout.LayoutParams params = (LayoutParams) mMainList.getLayoutParams();
        // Bottom gravity aligns both lists with the bottom of the row, next to the bar below.
        params.gravity = Gravity.BOTTOM;
        mMainList.setLayoutParams(params);

        mSubList = (ListView) findViewById(R.id.listView2);
        LinearLayout.LayoutParams params2 = (LayoutParams) mSubList.getLayoutParams();
        params2.gravity = Gravity.BOTTOM;
        mSubList.setLayoutParams(params2);
    }

    /**
     * Appends to the existing lists, so each instance should get data once; ExpandTabView builds a
     * fresh instance on every refresh.
     */
    public void setData(SparseArray<LinkedList<String>> sourceList, List<String> qualities) {
        mMainItems.addAll(qualities);
        for (int i = 0; i < sourceList.size(); i++) {
            int sourceIndex = sourceList.keyAt(i);
            LinkedList<String> rates = sourceList.get(sourceIndex);
            LinkedList<String> subItem = new LinkedList<>();
            // j is incremented inside the add, so labels are numbered from 1. Example: three rates
            // give the suffixes 1, 2 and 3.
            for (int j = 0; j < rates.size(); ) {
                subItem.add("线路" + (++j));
            }
            mSubItemsMap.put(sourceIndex, subItem);
        }
        setupAdapters();
    }

    /**
     * The main adapter is built first, then mSubItems is filled for mMainPos before the sub
     * adapter wraps it.
     */
    private void setupAdapters() {
        mMainAdapter = new ExpandAdapter(mContext, mMainItems, R.color.expand_choose_eara_item_press_color,
                R.drawable.expand_choose_eara_item_selector);
        mMainAdapter.setTextSize(mContext.getResources().getDimension(R.dimen.main_text_size));
        mMainAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.expand_selected_text_color));
        mMainAdapter.setNormalTextColor(getContext().getResources().getColor(R.color.expand_normal_text_color));
        mMainAdapter.setDefaultPosition(mMainPos);
        mMainList.setAdapter(mMainAdapter);
        mMainAdapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Clicks on the current main entry, or on a position with no map entry, are
                // ignored.
                if (position < mSubItemsMap.size() && mMainPos != position) {
                    mSubItems.clear();
                    mSubItems.addAll(mSubItemsMap.get(position));
                    if (mSubAdapter != null) {
                        mSubAdapter.notifyDataSetChanged();
                        // The sub list is hidden when it has a single item and shown
                        // otherwise.
                        if (mSubAdapter.getCount() == 1) {
                            mSubList.setVisibility(View.INVISIBLE);
                        } else {
                            mSubList.setVisibility(View.VISIBLE);
                        }
                    }
                    mMainPos = position;
                    // Switching main entry resets the line to 0, and the listener receives
                    // (position, 0, label).
                    mSubPos = 0;
                    if (mSubAdapter != null) {
                        mSubAdapter.setSelectedPosition(mSubPos);
                    }
                    Log.i("test", "tMainPosition=" + mMainPos + ",position=" + position);
                    if (mSelectListener != null) {
                        mSelectedTitle = mMainItems.get(position);
                        mSelectListener.onItemSelected(mMainPos, mSubPos, mSelectedTitle);
                    }
                }
            }
        });

        // If the default main position has no entry, the sub list starts empty.
        if (mMainPos < mSubItemsMap.size()) {
            mSubItems.addAll(mSubItemsMap.get(mMainPos));
        }
        mSubAdapter = new ExpandAdapter(mContext, mSubItems, R.color.expand_choose_eara_item_press_color,
                R.drawable.expand_choose_plate_item_selector);
        mSubAdapter.setTextSize(mContext.getResources().getDimension(R.dimen.sub_text_size));
        mSubAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.expand_selected_text_color));
        mSubAdapter.setNormalTextColor(getContext().getResources().getColor(R.color.expand_normal_text_color));
        mSubAdapter.setDefaultPosition(mSubPos);
        mSubList.setAdapter(mSubAdapter);
        mSubAdapter.setOnItemClickListener(new ExpandAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Only a change of line is reported, paired with the current main label.
                if (mSubPos != position) {
                    if (mSelectListener != null && mMainPos < mMainItems.size()) {
                        mSelectedTitle = mMainItems.get(mMainPos);
                        mSelectListener.onItemSelected(mMainPos, position, mSelectedTitle);
                    }
                    mSubPos = position;
                    Log.i("test", "tSubPosition=" + mSubPos + ",position=" + position);
                }
            }

        });

        // The same single-item rule as on main clicks, applied to the initial data.
        if (mSubAdapter.getCount() == 1) {
            mSubList.setVisibility(View.INVISIBLE);
        }
        setDefaultSelect();
    }

    /**
     * Scrolls each list so its selected row is visible.
     */
    public void setDefaultSelect() {
        mMainList.setSelection(mMainPos);
        mSubList.setSelection(mSubPos);
    }


    public String getSelectedTitle() {
        return mSelectedTitle;
    }

    /**
     * The panel needs no work on show or hide; both callbacks are empty.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public interface SelectListener {
        void onItemSelected(int xposition, int yposition, String title);
    }

    public void setOnSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

}
