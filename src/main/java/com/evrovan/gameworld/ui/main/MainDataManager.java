/*
 * Keeps two sections of ListItems, the followed anchors and the recommendations, and copies them
 * into the adapter's list on each getGridItems. setConcernList and setRecommendList replace a
 * section without touching the list on screen; getGridItems then rebuilds it, and the caller
 * notifies the adapter. Later pages skip the rebuild: onMoreDataLoaded appends them to both the
 * recommendation section and the list, and notifies the inserted range itself.
 */
package com.evrovan.gameworld.ui.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.evrovan.gameworld.pojo.DataItem;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.main.item.ListItem;
import com.evrovan.gameworld.ui.main.item.RecommendItem;
import com.evrovan.gameworld.utils.ADClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the home feed's rows into the adapter's own list: the followed anchors (a title and
 * one cell per anchor, four to a row) above the recommendations (a title and two cells to a row,
 * growing page by page).
 */
public class MainDataManager {

    /**
     * This is the same list object the adapter reads, so every change to it here must be followed
     * by a notify on the adapter.
     */
    private final List<ListItem> gridItems;
    private final Activity activity;
    /**
     * Holds the title plus the anchor cells, including the empty cells that pad the last row.
     */
    private final List<ListItem> concernItems = new ArrayList<>();
    /**
     * Holds the title, page 1 and every page appended since, so a rebuild keeps the pages already
     * loaded.
     */
    private final List<ListItem> recommendItems = new ArrayList<>();

    /**
     * @param items the adapter's list (GameListAdapter.getItems()); this class fills it
     */
    @SuppressWarnings("unchecked")
    public MainDataManager(List items, Activity activity) {
        this.gridItems = items;
        this.activity = activity;
    }

    /**
     * Drops the recommendations before page 1 is loaded again. The rows on screen stay until the
     * next getGridItems, so the adapter and its list never disagree.
     */
    public void clear() {
        recommendItems.clear();
    }

    /**
     * Whether the feed shows anything.
     */
    public boolean hasData() {
        return !gridItems.isEmpty();
    }

    /**
     * Rebuilds the adapter's list from the current sections and returns it.
     */
    public List<ListItem> getGridItems() {
        // The list is cleared and refilled in place rather than replaced, so the adapter keeps
        // reading this same list.
        gridItems.clear();
        gridItems.addAll(concernItems);
        gridItems.addAll(recommendItems);
        return gridItems;
    }

    public void setConcernList(List<DataItem> anchors) {
        concernItems.clear();
        // With no anchors the section stays empty, title included.
        if (anchors == null || anchors.isEmpty()) {
            return;
        }
        concernItems.add(new TitleItem(R.layout.adapter_main_anchor_title,
                activity.getString(R.string.my_anchors)));
        for (DataItem anchor : anchors) {
            concernItems.add(new AnchorItem(anchor, activity));
        }
        // Empty cells fill the last row of four.
        int rest = anchors.size() % 4;
        for (int i = 0; rest > 0 && i < 4 - rest; i++) {
            concernItems.add(new AnchorItem(null, activity));
        }
    }

    /**
     * Page 1 of the recommendations, replacing what was there.
     */
    public void setRecommendList(List<DataItem> recommends) {
        recommendItems.clear();
        if (recommends == null || recommends.isEmpty()) {
            return;
        }
        // Only a non-empty page 1 gets a title, so an empty answer shows no recommendation section
        // at all.
        recommendItems.add(new TitleItem(R.layout.adapter_main_recommed_title, null));
        for (DataItem recommend : recommends) {
            recommendItems.add(new RecommendItem(recommend, activity));
        }
    }

    /**
     * Ends a load-more: a page that arrived is appended under the list; a failed or empty page
     * means there is no more, and load-more stays off until the next refresh turns it on.
     */
    @SuppressWarnings("unchecked")
    public void onMoreDataLoaded(GameListAdapter adapter, List<ListItem> more, boolean success) {
        // The loading row leaves the list first, so start below is the size without it, and the
        // new rows take its place at the end.
        adapter.finishLoadMore();
        if (success && more != null && !more.isEmpty()) {
            // The page is added to the section too, so the next getGridItems rebuild keeps it.
            recommendItems.addAll(more);
            int start = gridItems.size();
            gridItems.addAll(more);
            adapter.notifyItemRangeInserted(start, more.size());
        } else {
            // setLoadMoreEnabled(false) calls finishLoadMore again, which then finds no loading
            // row to remove.
            adapter.setLoadMoreEnabled(false);
        }
    }

    /**
     * A section title across the whole row; text null keeps the layout's own.
     */
    private static class TitleItem extends ListItem {
        private final int layoutId;
        private final String text;

        TitleItem(int layoutId, String text) {
            this.layoutId = layoutId;
            this.text = text;
        }

        @Override
        public int getLayoutId() {
            return layoutId;
        }

        @Override
        public void bindView(View view, int position) {
            // Only the anchors title passes text, so only its layout is searched for
            // section_follow.
            if (text != null) {
                ((TextView) view.findViewById(R.id.section_follow)).setText(text);
            }
        }
    }

    /**
     * A followed anchor in one of four columns, live or resting; a click plays the room. A null
     * anchor is an empty cell that fills the last row.
     */
    private static class AnchorItem extends ListItem implements View.OnClickListener {
        private final DataItem anchor;
        private final Activity activity;
        /**
         * This is set on each bind and read by onClick as the position reported with the click.
         */
        private int position;

        AnchorItem(DataItem anchor, Activity activity) {
            this.anchor = anchor;
            this.activity = activity;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_main_anchor;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        public void bindView(View view, int position) {
            this.position = position;
            ImageView avatarView = (ImageView) view.findViewById(R.id.avatar_img);
            TextView statusView = (TextView) view.findViewById(R.id.live_status);
            TextView nameView = (TextView) view.findViewById(R.id.avatar_name);
            TextView gameView = (TextView) view.findViewById(R.id.game_name);
            // An empty cell hides all four views instead of removing the cell, so it still takes
            // its column.
            int visibility = anchor == null ? View.GONE : View.VISIBLE;
            avatarView.setVisibility(visibility);
            statusView.setVisibility(visibility);
            nameView.setVisibility(visibility);
            gameView.setVisibility(visibility);
            if (anchor == null) {
                // The cell is disabled and has no listener, so a recycled empty cell cannot open
                // the room of the anchor it showed before.
                view.setEnabled(false);
                view.setOnClickListener(null);
                return;
            }
            view.setEnabled(true);
            view.setOnClickListener(this);
            nameView.setText(anchor.getOwnername());
            gameView.setText(anchor.getName());
            // The default avatar is set first, so a recycled cell never keeps an earlier anchor's
            // picture, whether or not a new one loads.
            avatarView.setImageResource(R.drawable.no_head_img_1);
            if (!TextUtils.isEmpty(anchor.getOwneravatar())) {
                GlideUtils.with(view.getContext()).load(anchor.getOwneravatar())
                        .placeholder(R.drawable.no_head_img_1)
                        .transform(new CircleCrop())
                        .into(avatarView);
            }
            // Live only when the item is a live room whose extra fields say it is valid.
            boolean live = "live".equals(anchor.getInfotype()) && anchor.getExtraFields() != null
                    && "0".equals(anchor.getExtraFields().getInvalid());
            // For infotype live with invalid "0", the cell shows the on text and tag; any other
            // infotype, missing extra fields or any other invalid value shows off.
            statusView.setText(live ? R.string.gw_view_live_on : R.string.gw_view_live_off);
            statusView.setBackgroundResource(live ? R.drawable.live_tag_bg : R.drawable.no_live_tag_bg);
        }

        @Override
        public void onClick(View v) {
            // The anchor is wrapped in a GameInfo, so the statistics call and ADClickHandler read
            // the same fields.
            GameInfo info = new GameInfo(anchor);
            Stat.getInstance().mainAnchorClick(info.getCommentator(), info.getSourcename(),
                    info.getUrl(), info.getName(), info.getQueryname_enum());
            ADClickHandler.handleClick(activity, info, position, PingBack.REFER_TYPE_HOME_FOUR);
        }
    }
}
