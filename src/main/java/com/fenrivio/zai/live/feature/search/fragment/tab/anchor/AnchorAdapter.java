/*
 * RecyclerView adapter for the anchor search tab. Rows come from one GameInfo list in which each
 * item carries its own view type. Anchor rows use TYPE_ANCHOR, and a single footer item typed
 * TYPE_LOAD_MORE sits at the end with the footer text as its name. resetGames replaces the list
 * and appends the footer; appendGames inserts a new page before that footer and updates its text,
 * so resetGames must run first. Anchor rows forward clicks to the GameInfoListener through
 * GameClickListener.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.listener.GameClickListener;
import com.fenrivio.zai.live.listener.GameInfoListener;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class AnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with callers: getGames returns this list itself and resetGames adopts the passed
     * list, so outside changes show up in the adapter.
     */
    List<GameInfo> games = new ArrayList<>();
    GameInfoListener listener;
  public static final  int TYPE_ANCHOR = 0;
  public static final int TYPE_LOAD_MORE = 1000;

    public List<GameInfo> getGames() {
        return games;
    }



    public AnchorAdapter(GameInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item rather than the position; the footer is simply the item
        // typed TYPE_LOAD_MORE.
        return games.get(position).getThisObjectInRVType();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than TYPE_ANCHOR gets the footer layout, not only TYPE_LOAD_MORE.
        if (viewType != TYPE_ANCHOR) {
            View barView = inflater.inflate(R.layout.adapter_search_load_more, parent, false);
            return new LoadMoreBarVH(barView);
        }else {

            View itemView = inflater.inflate(R.layout.adapter_search_anchor_item, parent, false);
            return new AnchorViewHolder(itemView, listener);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Uses the same type test as onCreateViewHolder, so each cast matches the holder created
        // for that type.
        if (getItemViewType(position) != AnchorAdapter.TYPE_ANCHOR)
            ((LoadMoreBarVH) holder).bind(games.get(position));
        else
            ((AnchorViewHolder) holder).bind(games.get(position));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }


    /**
     * The passed list becomes the adapter's list and gets the footer added to it, so it must allow
     * add. more only picks which of the two footer texts is shown.
     */
    public void resetGames(boolean more, List<GameInfo> data) {
        games = data;
        GameInfo loadGame = new GameInfo();
        if (more) {
            loadGame.setName("加载更多");
        } else {
            loadGame.setName("已经加载所有数据");
        }
        loadGame.setThisObjectInRVType(AnchorAdapter.TYPE_LOAD_MORE);
        games.add(loadGame);
    }

    public void appendGames(boolean more, List<GameInfo> data) {

        // Expects the footer as the last item. With 11 items the footer sits at 10, the new page
        // is inserted at 10 and the footer moves to the end. On an empty list, get(-1) throws.
        int loadIndex = games.size() - 1;
        GameInfo loadGame = games.get(loadIndex);
        if (more) {
            loadGame.setName("加载更多");
        } else {
            loadGame.setName("已经加载所有数据");
        }
        // The caller has to notify the adapter of the change, as AnchorFragment.appendGames does.
        games.addAll(loadIndex, data);
    }


    static class LoadMoreBarVH extends RecyclerView.ViewHolder {

        @BindView(R.id.bar_tips)
        TextView barTips;

        public LoadMoreBarVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        void bind(GameInfo game) {
            barTips.setText(game.getName());
        }
    }


    static class AnchorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_box)
        View searchItemBox;
        @BindView(R.id.anchor_header)
        ImageView anchorHeader;
        @BindView(R.id.iv_alive)
        ImageView ivAlive;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_platform)
        TextView tvPlatform;
        @BindView(R.id.tv_game)
        TextView tvGame;

        GameClickListener clickHandler;


        public AnchorViewHolder(View itemView, GameInfoListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One GameClickListener per holder; bind swaps in the current GameInfo so a recycled
            // holder reports the item it now shows.
            clickHandler = new GameClickListener(listener);

        }

        public void bind(GameInfo game) {


            clickHandler.setGameInfo(game);
            searchItemBox.setOnClickListener(clickHandler);

            // The avatar is loaded at 50dp square and cropped to a circle, with the no-head image
            // shown while loading and on error.
            GlideUtils.with(anchorHeader.getContext())
                    .load(game.getRawcommentatorimage())
                    .override(SizeUtils.dp2px(50),SizeUtils.dp2px(50))
                    .circleCrop()
                    .placeholder(R.drawable.ic_no_head_image)
                    .error(R.drawable.ic_no_head_image)
                    .into(anchorHeader);

            // "0" in invalid shows the live icon; any other value, null included, shows the rest
            // icon.
            if ("0".equals(game.getInvalid())) {
                ivAlive.setImageResource(R.drawable.anchor_live);
            } else {
                ivAlive.setImageResource(R.drawable.anchor_rest);
            }
            tvName.setText(game.getCommentator());
            tvPlatform.setText(game.getSourcename());
            tvGame.setText(game.getName());

        }
    }


}
