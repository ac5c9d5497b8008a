/*
 * Base class for ListView adapters. Subclasses supply one layout and a convert method. getView
 * inflates that layout once per row view, keeps an AdapterHelper in the view's tag, and reuses
 * both when the list recycles the view.
 */
package com.fenrivio.zai.live.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract void convert(AdapterHelper helper, T item);

    protected abstract int getLayoutId();

    public void setData(List<T> data) {
        setItems(data);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference, not copied. Null becomes an empty list, so getCount never
        // meets null.
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHelper helper;
        if (convertView == null) {
            // With attachToRoot false, the parent supplies the layout params but the ListView
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            helper = new AdapterHelper(convertView);
            convertView.setTag(helper);
        } else {
            // Every row uses one layout, so any recycled view carries a helper set in the branch
            // above.
            helper = (AdapterHelper) convertView.getTag();
        }
        convert(helper, getItem(position));
        return convertView;
    }
}
