/*
 * Renders the favourites list as two row kinds, HTML tip headers and album rows, and keeps a
 * selection flag on each album for edit mode. The row checkbox writes that flag through
 * onCheckedChanged, setAllSelected and toggleSelectAll write it in bulk, and hasSelection and
 * getSelectedAlbums read it back for deletion. editMode decides whether checkboxes show, and every
 * change made through setEditMode clears the selection of every album. Album rows send clicks to
 * the owning activity.
 */
package com.fenrivio.zai.live.feature.playfav;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.pojo.PlayAlbum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayFavAdapter extends BaseRecyclerAdapter<PlayFavItem<Object>> implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "a";
    boolean editMode = false;
    public boolean allSelected = false;

    PlayFavActivity activity;

    @Override
    public String getLoadMoreCount() {
        return TAG;
    }

    public PlayFavAdapter(PlayFavActivity activity) {
        this.activity = activity;
        addItemType(PlayFavItem.TYPE_TITLE, R.layout.adapter_play_fav_title);
        addItemType(PlayFavItem.TYPE_ITEM, R.layout.adapter_play_fav_item);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlayFavItem<Object> item) {
        if(item == null) {
            return;
        }

        switch (holder.getItemViewType()) {
            case PlayFavItem.TYPE_TITLE:
                Object data = item.getData();
                if(data != null) {
                    // Title rows carry an HTML String rendered with Html.fromHtml; a null payload
                    // skips setting the text.
                    holder.setText(R.id.tv_tips, Html.fromHtml((String)data));
                }
                break;
            case PlayFavItem.TYPE_ITEM:
                bindItem(holder, item);
                break;
            default:
                break;
        }
    }

    protected void bindItem(RecyclerViewHolder holder, PlayFavItem<Object> item) {
        if(item == null) {
            return;
        }
        Object data = item.getData();
        if(data == null) {
            return;
        }

        // Album rows must carry a PlayAlbum, and any other payload type fails this cast.
        PlayAlbum playAlbum = (PlayAlbum)data;

        holder.setText(R.id.tv_title, playAlbum.getTitle());
        holder.setText(R.id.tv_des, playAlbum.getIntro());
        String size = playAlbum.getSize();
        String type = playAlbum.getType();
        long publishTime = playAlbum.getPublishtime();
        String typeLabel = getTypeLabel(type);
        // The line joins the size, the unit label, " / " and the date; for example, a size of "3"
        // and type "1" gives "3首音乐 / " followed by a yyyy-MM-dd date.
        holder.setText(R.id.tv_time, size + typeLabel + " / " + formatDate(publishTime));

        if(editMode) {
            holder.setVisible(R.id.checkbox, true);
        } else {
            holder.setVisible(R.id.checkbox, false);
        }
        // The tag and listener are attached before setChecked, so a callback fired by setChecked
        // writes to this row's album, which already holds that value, and not to an album from a
        // recycled row.
        holder.setTagAndOnCheckedChangeListener(R.id.checkbox, playAlbum, this);
        if(playAlbum.isSelected()) {
            holder.setChecked(R.id.checkbox, true);
        } else {
            holder.setChecked(R.id.checkbox, false);
        }
        holder.setImageUrlWithOptions(R.id.iv_pic, playAlbum.getCoverimage(), new SquareCropTransformation());
        holder.setTagAndOnClickListener(R.id.rl_item, playAlbum, activity);

        // 短视频数量描述
        TextView tvNum = (TextView) holder.findView(R.id.tv_num);
        if(playAlbum.getSukansize() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            String text = playAlbum.getSukansize() + "个短视频";
            SpannableString sp = new SpannableString(text);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            // The suffix after the count is four characters, so length minus 4 ends the bold 1.2x
            // spans at the end of the number; for example, a count of 12 gives six characters of
            // text and spans from 0 to 2.
            sp.setSpan(styleSpan, 0, text.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(sizeSpan, 0, text.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvNum.setText(sp);
            tvNum.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the PlayAlbum set in bindItem, so the checkbox writes straight to the album
        // object held in the list.
        PlayAlbum tag = (PlayAlbum)buttonView.getTag();
        tag.setSelected(isChecked);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // 这里更改editmode的时候把所有都取消选中
        setAllSelected(false);
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        List<PlayFavItem<Object>> data = getData();
        for(PlayFavItem<Object> item : data) {
            // Only rows whose layoutId is TYPE_ITEM hold albums; title rows are skipped.
            if(item.getLayoutId() == PlayFavItem.TYPE_ITEM) {
                Object data1 = item.getData();
                if(data1 != null) {
                    PlayAlbum playAlbum = (PlayAlbum)data1;
                    playAlbum.setSelected(selected);
                }
            }
        }
    }

    public void toggleSelectAll() {
        // 全选或者全不选
        if(!editMode) {
            // 自动设为编辑模式
            editMode = true;
        }
        // Each call switches between selecting and clearing every album, whatever boxes were
        // ticked by hand; since allSelected starts false, the first call selects all.
        if(allSelected) {
            setAllSelected(false);
        } else {
            setAllSelected(true);
        }
        // Rebinding every row shows the new checkbox states and, if edit mode was just switched
        // on, the checkboxes themselves.
        notifyDataSetChanged();
        allSelected = !allSelected;
    }

    public boolean hasSelection() {
        List<PlayFavItem<Object>> data = getData();
        for(PlayFavItem<Object> item : data) {
            if (item.getLayoutId() != PlayFavItem.TYPE_ITEM) {
                continue;
            }
            Object data1 = item.getData();
            if(data1 != null) {
                PlayAlbum playAlbum = (PlayAlbum)data1;
                if(playAlbum.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<PlayAlbum> getSelectedAlbums() {
        List<PlayAlbum> albums = new ArrayList<>();
        List<PlayFavItem<Object>> data = getData();
        // Albums are returned in list order, and an empty list rather than null comes back when
        // nothing is selected.
        for(PlayFavItem<Object> item : data) {
            if(item.getLayoutId() != PlayFavItem.TYPE_ITEM) {
                continue;
            }
            Object data1 = item.getData();
            if(data1 != null) {
                PlayAlbum playAlbum = (PlayAlbum)data1;
                if(playAlbum.isSelected()) {
                    albums.add(playAlbum);
                }
            }
        }
        return albums;
    }

    private String getTypeLabel(String type) {
        // Type codes "0" to "3" map to their unit labels; any other value, null included, gets the
        // default label.
        if("0".equals(type)) {
            return "部电影";
        } else if("1".equals(type)) {
            return "首音乐";
        } else if("2".equals(type)) {
            return "个健身";
        } else if("3".equals(type)) {
            return "个做菜";
        }
        return "篇文章";
    }

    private String formatDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if(time == 0) {
            // 没有发布时间时显示当前日期
            return TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);
        } else {
            // Any non-zero value is read as milliseconds and formatted as yyyy-MM-dd in the
            // default locale.
            return TimeUtils.millis2String(time, dateFormat);
        }
    }
}
