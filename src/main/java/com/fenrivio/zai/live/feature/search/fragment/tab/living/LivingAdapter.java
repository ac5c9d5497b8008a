/*
 * Shows live search results as grid cells followed by one footer row. The footer is a GameInfo
 * whose type is set to VIEW_TYPE_LOAD_MORE and whose name holds the footer text. Each row's view
 * type therefore comes from the item itself, and after setItems the footer is the last entry.
 * setItems starts a list and adds the footer; appendItems adds later pages just ahead of it and
 * rewrites its text.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.listener.GameClickListener;
import com.fenrivio.zai.live.listener.GameInfoListener;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LivingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<GameInfo> getItems() {
        return items;
    }

    /**
     * setItems stores the caller's list itself, and getItems hands out this live list, so changes
     * made outside alter what the adapter shows.
     */
    List<GameInfo> items = new ArrayList<>();
    private GameInfoListener listener;
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOAD_MORE = 1000;

    public LivingAdapter(GameInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getThisObjectInRVType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than VIEW_TYPE_ITEM, the footer included, gets the load-more layout.
        if(viewType == VIEW_TYPE_ITEM) {
            View v = inflater.inflate(R.layout.adapter_search_living_item, parent, false);
            return new LivingViewHolder(v, listener);
        } else {
            View v = inflater.inflate(R.layout.adapter_search_load_more, parent, false);
            return new LoadMoreBarVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != VIEW_TYPE_ITEM) {
            ((LoadMoreBarVH)holder).bind(items.get(position));
        } else ((LivingViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The passed list gains one extra entry. Example: 20 results become 21 rows, with row 20 as
     * the footer whose label hasMore selects.
     */
    public void setItems(boolean hasMore, List<GameInfo> searchResults) {
        this.items = searchResults;
        GameInfo lm = new GameInfo();
        if(hasMore) lm.setName("加载更多");
        else lm.setName("已经加载所有数据");
        lm.setThisObjectInRVType(VIEW_TYPE_LOAD_MORE);
        items.add(lm);
    }

    /**
     * Relies on the footer being last. Example: with 21 rows lmIndex is 20, so 20 new rows go in
     * at positions 20 to 39 and the footer moves to 40. On an empty list lmIndex is -1 and get
     * throws.
     */
    public void appendItems(boolean hasMore, List<GameInfo> datas) {
        int lmIndex = items.size() - 1;
        GameInfo lm = items.get(lmIndex);
        if(hasMore) lm.setName("加载更多");
        else lm.setName("已经加载所有数据");
        items.addAll(lmIndex, datas);
    }

    /**
     * Each holder makes one click listener and points it at the new GameInfo on every bind, so a
     * recycled holder reports the item it shows now.
     */
    static class LivingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_box)
        View searchItemBox;
        @BindView(R.id.cover_image_imageView)
        ImageView coverImageImageView;
        @BindView(R.id.game_name_textView)
        TextView gameNameTextView;
        @BindView(R.id.viewers_textView)
        TextView viewersTextView;
        @BindView(R.id.title_textView)
        TextView titleTextView;
        @BindView(R.id.source_name_commentator_textView)
        TextView sourceNameCommentatorTextView;
        GameClickListener clickListener;

        public LivingViewHolder(View v, GameInfoListener listener) {
            super(v);
            ButterKnife.bind(this, v);
            clickListener = new GameClickListener(listener);
        }

        public void bind(GameInfo info) {
            clickListener.setGameInfo(info);
            searchItemBox.setOnClickListener(clickListener);
            GlideUtils.with(coverImageImageView.getContext())
                    .load(info.getRawcoverimage())
                    .placeholder(R.drawable.loading_icon_default)
                    .error(R.drawable.loading_icon_default)
                    .into(coverImageImageView);
            gameNameTextView.setText(info.getName());
            // Example: "12345" gives 1.2345, which rounds half up to one decimal as 1.2 and is
            // shown with the ten-thousand suffix; "9999" is shown as it is. Text that does not
            // parse, including null, lands in the catch and is shown unchanged.
            try {
                Integer viewers = Integer.parseInt(info.getViewers());
                if(viewers >= 10000) {
                    float f = BigDecimal.valueOf(viewers/10000f).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
                    viewersTextView.setText(f + "万人");
                } else viewersTextView.setText(info.getViewers() + "人");
            } catch (Exception e) {
                e.printStackTrace();
                viewersTextView.setText(info.getViewers() + "人");
            }
            titleTextView.setText(info.getTitle());
            sourceNameCommentatorTextView.setText(info.getSourcename() + " · " + info.getCommentator());
        }
    }

    /**
     * Shows only the footer's name text.
     */
    static class LoadMoreBarVH extends RecyclerView.ViewHolder {
        @BindView(R.id.bar_tips)
        TextView barTips;

        public LoadMoreBarVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(GameInfo gameInfo) {
            barTips.setText(gameInfo.getName());
        }
    }
}
