/*
 * Backs the favourites list and its edit mode: data holds the rows, selected holds the checked
 * ones, and editMode decides whether getView wires a toggle onto each row. Every change to the
 * checks goes through notifySelectionChanged, which reports the new count and the select-all
 * label, and is followed by notifyDataSetChanged to redraw the boxes. deleteSelected is the only
 * path here that writes to the collect table.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the favourites screen, drawn like the current favourites list. The adapter shows the
 * caller's list itself, so row positions index that list. Outside edit mode a tap is left to the
 * list's item listener; in edit mode a tap toggles the row's check box, and deleteSelected removes
 * the checked rows from the list and from the collect table.
 */
public class CollectAdapter extends BaseAdapter {

    /**
     * Told about row state changes of the adapter.
     */
    public interface OnAdapterStateListener {
        /** A row was tapped in edit mode (its check box toggled). */
        void onItemClicked(GameInfo item);

        /** The last row was deleted. */
        void onDataEmpty();

        /** clearData removed all rows. */
        void onDataCleared();

        /** The select-all label should now read s (全选 or 取消). */
        void onTextChanged(String s);
    }

    /**
     * Told the number of checked rows whenever it changes.
     */
    public interface OnSelectionCountChangedListener {
        void onSelectionCountChanged(int count);
    }

    private final Activity activity;
    private List<GameInfo> data = new ArrayList<GameInfo>();
    /**
     * Checked rows, matched by GameInfo's equals and hashCode; setData, clearData and
     * deleteSelected keep it within data.
     */
    private final Set<GameInfo> selected = new HashSet<GameInfo>();
    private boolean editMode;
    private OnAdapterStateListener stateListener;
    private OnSelectionCountChangedListener selectionListener;

    public CollectAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnAdapterStateListener(OnAdapterStateListener listener) {
        this.stateListener = listener;
    }

    public void setOnSelectionCountChangedListener(OnSelectionCountChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Shows the given list as it is (not a copy). Checks of rows no longer listed are dropped.
     */
    public void setData(List<GameInfo> games) {
        // Since the caller's list is kept, clearData and deleteSelected also empty or shrink that
        // list.
        data = games != null ? games : new ArrayList<GameInfo>();
        // Unlike the other changes this does not notify; the caller redraws, and listeners hear of
        // dropped checks only on the next selection change.
        selected.retainAll(data);
    }

    public List<GameInfo> getData() {
        return data;
    }

    /**
     * Removes every row and every check.
     */
    public void clearData() {
        // Rows go before the notifications, so listeners see a count of 0 and the 全选 label, as
        // isAllSelected is false on an empty list.
        data.clear();
        selected.clear();
        notifySelectionChanged();
        notifyDataSetChanged();
        if (stateListener != null) {
            stateListener.onDataCleared();
        }
    }

    /**
     * Entering or leaving edit mode starts with no row checked.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * Checks every row, or clears all checks when every row is checked already.
     */
    public void toggleSelectAll() {
        // Example: 3 rows all checked clears them; 3 rows with 2 checked checks all 3. With no
        // rows isAllSelected is false, so addAll of the empty list leaves nothing checked.
        if (isAllSelected()) {
            selected.clear();
        } else {
            selected.addAll(data);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return data.size() > 0 && selected.size() == data.size();
    }

    public boolean hasSelection() {
        return selected.size() > 0;
    }

    /**
     * Removes the checked rows from the list and their records from the collect table.
     */
    public void deleteSelected() {
        // Nothing checked means no table access and no notifications.
        if (selected.isEmpty()) {
            return;
        }
        // One DAO for the whole batch, closed once every row has been handled. Rows with an empty
        // id are skipped in the table but still leave the list below.
        CollectDao dao = new CollectDao(activity, GameInfo.class);
        for (GameInfo game : selected) {
            if (!TextUtils.isEmpty(game.getId())) {
                dao.deleteItemById(game.getId(), false);
            }
        }
        dao.closeResources();
        // The list changes only after the table writes, and the checks are cleared after
        // removeAll, which needs them.
        data.removeAll(selected);
        selected.clear();
        notifySelectionChanged();
        notifyDataSetChanged();
        // onDataEmpty fires after the redraw, and only when no rows remain.
        if (data.isEmpty() && stateListener != null) {
            stateListener.onDataEmpty();
        }
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selected.size());
        }
        if (stateListener != null) {
            // The label offers the opposite action: 取消 while every row is checked, 全选 otherwise.
            stateListener.onTextChanged(isAllSelected() ? "取消" : "全选");
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_favorite_item, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.item_choose);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.title = (TextView) convertView.findViewById(R.id.tv_description);
            holder.commentator = (TextView) convertView.findViewById(R.id.tv_name);
            // The box only shows the state; the row takes the taps.
            holder.check.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the row's listener below toggles the game bound now; a recycled view gets a new
        // listener with its new game on the next bind.
        final GameInfo game = data.get(position);
        // Clearing the Glide request stops a recycled row from getting an earlier cover once that
        // load finishes.
        if (TextUtils.isEmpty(game.getRawcoverimage())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            Glide.with(holder.cover).load(game.getRawcoverimage()).into(holder.cover);
        }
        holder.title.setText(game.getTitle());
        holder.commentator.setText(game.getCommentator());
        // GONE when empty, so the layout leaves no space for the duration.
        if (TextUtils.isEmpty(game.getDuration())) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(game.getDuration());
        }
        if (editMode) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(selected.contains(game));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the game was not checked, so one call toggles:
                    // unchecked becomes checked and checked becomes unchecked.
                    if (!selected.remove(game)) {
                        selected.add(game);
                    }
                    notifySelectionChanged();
                    // Redraws all rows so this row's box shows the new state; onItemClicked comes
                    // last, after the count and label are up to date.
                    notifyDataSetChanged();
                    if (stateListener != null) {
                        stateListener.onItemClicked(game);
                    }
                }
            });
        } else {
            holder.check.setVisibility(View.GONE);
            // Without a listener of its own the row goes back to the list's item listener.
            convertView.setOnClickListener(null);
            // setOnClickListener(null) alone leaves the view clickable, which would take the tap
            // before the list's item listener sees it.
            convertView.setClickable(false);
        }
        return convertView;
    }

    private static class ViewHolder {
        CheckBox check;
        ImageView cover;
        TextView duration;
        TextView title;
        TextView commentator;
    }
}
