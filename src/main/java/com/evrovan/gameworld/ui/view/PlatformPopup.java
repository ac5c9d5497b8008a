/*
 * Shows a list of strings in a dropdown window and keeps one selected position per integer type.
 * setType switches which type's position the adapter highlights, and select stores a position
 * under the current type; each change redraws the rows through notifyDataSetChanged. Taps go to
 * the caller through setOnItemClickListener, and the caller must call select itself to move the
 * highlight.
 */
package com.evrovan.gameworld.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of sort choices under a search result tab. Each tab type (setType) keeps its own
 * selected choice, shown highlighted; a tap outside closes the list.
 */
public class PlatformPopup extends PopupWindow {

    /**
     * The tab type the choices belong to, as set by setType.
     */
    public int selectedTab;

    private final ListView listView;
    private final List<String> items = new ArrayList<>();
    /**
     * Maps type to selected position; a type never selected reads as position 0, so its first row
     * starts highlighted.
     */
    private final SparseIntArray selectedByType = new SparseIntArray();
    private final ArrayAdapter<String> adapter;

    public PlatformPopup(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter is built over the items field itself, so setItems has to change that list in
        // place for the adapter to see the change.
        adapter = new ArrayAdapter<String>(activity, R.layout.gw_platform_popup_item,
                R.id.popup_item_text, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setSelected(position == selectedByType.get(selectedTab, 0));
                return view;
            }
        };
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107,
                activity.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setType(int type) {
        selectedTab = type;
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

    public String getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Marks the choice as the current tab type's selected one.
     */
    public void select(int position) {
        // The position is stored under the type current at the call, so setType has to come first
        // when the type changes.
        selectedByType.put(selectedTab, position);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Opens the list under the anchor, right-aligned with it.
     */
    public void show(View anchor) {
        // The x offset shifts the popup left by its width minus the anchor's: a 300 px anchor and
        // a 214 px popup give 86, which puts both right edges together.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }
}
