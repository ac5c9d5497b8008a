/*
 * Renders favorite GameInfo rows and tracks which rows are selected for deletion, storing each
 * selection in the record's isCollected flag. In edit mode every row shows a check box whose
 * changes come back through onCheckedChanged. FavoriteActivity switches edit mode and select-all,
 * and FavoritePresenter later reads the same flags to decide which records to delete.
 */
package com.fenrivio.zai.live.feature.favorites;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.util.List;

public class FavoriteAdapter extends LoadMoreRecyclerAdapter<GameInfo> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Row clicks go to this activity, which also serves as the row's OnClickListener.
     */
    FavoriteActivity activity;
    boolean editMode = false;
    boolean hasCollected = false;
    public boolean allChecked = false;
    /**
     * Counts check-box selections within 0 and the data size; when it reaches the size, allChecked
     * is set.
     */
    int checkedCount = 0;

    public FavoriteAdapter(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, GameInfo data) {
        if (editMode) {
            holder.setInvisible(R.id.item_choose, true);
            // The listener is detached before setChecked so that restoring a reused row's state
            // does not fire onCheckedChanged; it is then reattached with the current record as the
            // tag.
            holder.setTagAndOnCheckedChangeListener(R.id.item_choose, data, null);
            holder.setChecked(R.id.item_choose, data.getIsCollected());
            holder.setTagAndOnCheckedChangeListener(R.id.item_choose, data, this);
        } else {
            holder.setVisible(R.id.item_choose, false);
        }
        String imgUrl = data.getRawcoverimage();
        // The cover image is requested only when the URL is non-empty.
        if (!TextUtils.isEmpty(imgUrl))
        holder.setImageUrl(R.id.iv_pic,imgUrl);
        holder.setText(R.id.tv_description,data.getTitle());
        holder.setText(R.id.tv_name,data.getCommentator());
        // The duration view is shown only when the record has a non-empty duration.
        if (!TextUtils.isEmpty(data.getDuration())) {
            holder.setInvisible(R.id.tv_duration,true);
            holder.setText(R.id.tv_duration,data.getDuration());
        } else {
            holder.setInvisible(R.id.tv_duration,false);
        }
        holder.setTagAndOnClickListener(R.id.rl_item, data, activity);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_favorite_item;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode clears every record's selection before the list is
        // redrawn.
        setAllCollected(false);
        notifyDataSetChanged();

    }

    public void setAllCollected(boolean flag) {
        // A null or empty list leaves nothing to change.
        List<GameInfo> data = getData();
        if (data != null && data.size() > 0) {
            for (GameInfo record : data) {
                record.setIsCollected(flag);
            }
        }
    }

    // Returns whether any item is currently selected.
    public boolean getLoadMoreCount() {
        // The loop stops at the first marked record; an empty list returns false.
        hasCollected = false;
        for (GameInfo record : data) {
            if (record.getIsCollected()) {
                hasCollected = true;
                break;
            }

        }
        return hasCollected;
    }

    // Toggles the selection of all items.
    public void triggerLoadMore() {
        // Select-all forces the adapter into edit mode even if it was off.
        if (!editMode) {
            editMode = true;
        }
        if (allChecked) {
            setAllCollected(false);
        } else {
            setAllCollected(true);
        }
        notifyDataSetChanged();
        // Example: with allChecked false, every record is marked, the rows redraw, and the flag
        // becomes true; the next call unmarks all of them.
        allChecked = !allChecked;
    }

    /**
     * Example: with three items, checking all three raises checkedCount to 3 and sets allChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (checkedCount < data.size()) {
                checkedCount++;
            }
        } else {
            if (checkedCount > 0) {
                checkedCount--;
            }
        }
        ((GameInfo) compoundButton.getTag()).setIsCollected(checked);
        if (checkedCount == data.size()) {
            allChecked = true;
        }


    }
}
