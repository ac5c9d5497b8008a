/*
 * Shows FastSee search results as one list of GameInfo entries whose last entry is a synthetic
 * footer, with the load-more text as its name. Each entry carries its own row type, and view
 * creation and binding both branch on TYPE_ITEM against any other value. resetItems must run
 * before appendItems, because appending reads the footer from the last position. The caller
 * notifies the RecyclerView after either call. Clicks on a result row reach the listener given to
 * the constructor through a per-holder GameClickListener.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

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
import com.fenrivio.zai.live.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class FastSeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_ITEM = 0;
    public final static int TYPE_LOAD_MORE = 1000;

    @Override
    public int getItemViewType(int position) {
        // The type is read from the entry, not derived from the position. resetItems tags the
        // footer with TYPE_LOAD_MORE, and any value other than TYPE_ITEM is rendered as a footer
        // row.
        return items.get(position).getThisObjectInRVType();
    }

    List<GameInfo> items = new ArrayList<>();

    public List<GameInfo> getItems() {
        return items;
    }

    GameInfoListener clickListener;
    public FastSeeAdapter(GameInfoListener clickListener){
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // Every type other than TYPE_ITEM gets the footer layout, which matches the cast to
        // LoadMoreBarVH in onBindViewHolder.
        if(viewType != FastSeeAdapter.TYPE_ITEM) {
            view = layoutInflater.inflate(R.layout.adapter_search_load_more, parent, false);
            return new LoadMoreBarVH(view);
        } else {
            view = layoutInflater.inflate(R.layout.adapter_search_fast_see_item, parent, false);
            return new FastSeeViewHolder(view, clickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        if(getItemViewType(pos) != FastSeeAdapter.TYPE_ITEM){
            ((LoadMoreBarVH) holder).bind(items.get(pos));
        }else {
            ((FastSeeViewHolder) holder).bind(items.get(pos));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void resetItems(boolean hasMore, List<GameInfo> results){
        // The caller's list object becomes the adapter's list and the footer is added to it
        // directly, so it must accept add.
        items = results;
        GameInfo loadbar = new GameInfo();
        if(hasMore)
            loadbar.setName("加载更多");
        else
            loadbar.setName("已经加载所有数据");
        loadbar.setThisObjectInRVType(FastSeeAdapter.TYPE_LOAD_MORE);
        items.add(loadbar);
    }

    public void appendItems(boolean hasMore, List<GameInfo> results){
        // Requires the footer from resetItems to be the last entry. The same footer object is
        // reused; only its text changes.
        int loadbarPosition = items.size() - 1;
        GameInfo loadbar = items.get(loadbarPosition);
        if(hasMore)
            loadbar.setName("加载更多");
        else
            loadbar.setName("已经加载所有数据");
        // Inserting at the footer's index keeps the footer last. With 20 results and the footer at
        // 20, 20 more results fill 20 to 39 and the footer moves to 40.
        items.addAll(loadbarPosition, results);
    }

    static class LoadMoreBarVH extends RecyclerView.ViewHolder {
        @BindView(R.id.bar_tips)
        TextView barTips;

        public LoadMoreBarVH(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(GameInfo gameInfo){
            barTips.setText(gameInfo.getName());
        }
    }

    static class FastSeeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_item_box)
        View searchItemBox;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_last_time)
        TextView tvLastTime;

        GameClickListener clickListener;

        public FastSeeViewHolder(View view, GameInfoListener gameInfoListener){
            super(view);
            ButterKnife.bind(this, view);

            clickListener = new GameClickListener(gameInfoListener);
        }

        public void bind(GameInfo gameInfo){
            // One listener per holder is reused across binds, so it is pointed at the current
            // entry before it is attached. A recycled holder therefore reports the item it now
            // shows.
            clickListener.setGameInfo(gameInfo);
            searchItemBox.setOnClickListener(clickListener);

            // Placeholder and error both use the default loading icon, so a missing or failed
            // cover still shows an image.
            GlideUtils.with(ivPic.getContext()).load(gameInfo.getRawcoverimage())
                    .placeholder(R.drawable.loading_icon_default).error(R.drawable.loading_icon_default)
                    .into(ivPic);
            tvTime.setText(gameInfo.getDuration());
            tvTitle.setText(gameInfo.getTitle());
            tvName.setText(gameInfo.getCommentator());
            tvCount.setText(gameInfo.getViewtimes());

            String lastTime = TimeFormatter.formatTime(gameInfo.getUpdatetime());
            tvLastTime.setText(lastTime);
        }
    }
}
