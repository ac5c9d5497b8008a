/*
 * Binds a list of strings to centered, single-line TextViews and restyles each one from the
 * adapter's selected position every time it is bound. One click listener is shared by all rows: it
 * reads the row's position from the view tag, makes that row selected, and then calls the optional
 * OnItemClickListener. Text size and colors are read only during binding, so changes to them show
 * only on the next bind.
 */
package com.nortebex.playerlib.ui.view.expandview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for the choices of an expand panel: one text row per item, the selected row with
 * its own background and text color.
 */
public class ExpandAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mListData;
    private int selectedBackgroundRes;
    private int normalBackgroundRes;
    /**
     * -1 means no row is selected, so every row uses the normal background and color.
     */
    private int selectedPos = -1;
    private float textSize;
    private int normalTextColor;
    private int selectedTextColor;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;

    public ExpandAdapter(Context context, List<String> listData, int selectedBackgroundRes, int normalBackgroundRes) {
        mContext = context;
        mListData = listData;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.normalBackgroundRes = normalBackgroundRes;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getView rewrites the tag each time a row view is reused, so the tag always holds
                // the position last bound to this view.
                int position = (Integer) view.getTag();
                // The selection changes and the list refreshes before the listener runs, so the
                // listener already sees the new selection.
                setSelectedPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        };
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setSelectedPosition(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    public void setDefaultPosition(int position) {
        // Unlike setSelectedPosition, this does not notify the list, so it shows only when rows
        // are next bound.
        selectedPos = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly; getCount returns 0 for a null list, so the list view asks for
        // no items then.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            // The padding is 8dp turned into pixels; it is set only when a new view is created,
            // and reused views keep it.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setTag(position);
        view.setText(mListData.get(position));
        // A size of 0, the default, keeps the TextView's own size; any value that is set is read
        // as pixels.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Unset colors stay 0, which is fully transparent text.
        if (position == selectedPos) {
            view.setBackgroundResource(selectedBackgroundRes);
            view.setTextColor(selectedTextColor);
        } else {
            view.setBackgroundResource(normalBackgroundRes);
            view.setTextColor(normalTextColor);
        }
        view.setOnClickListener(onClickListener);
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
