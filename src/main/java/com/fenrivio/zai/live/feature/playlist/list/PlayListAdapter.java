/*
 * Shows the playlist albums held by the PlayListManager singleton as cards, plus a load-more row
 * that shows either a spinner or a tip. The adapter keeps no list of its own: the count, the row
 * type and the bound album are all read from getAlbums() at call time, so each change to that list
 * must be followed by a notify call, as updateLoadMoreTips does. Card rows get their text, type
 * icon, cover, colour sampling and click handlers from VH.bind. The load-more row is a PlayAlbum
 * in the same list, told apart by isThisIsLoadMoreItem.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.detail.PlayListDetailActivity;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.FontUtils;
import com.fenrivio.zai.live.view.FixWAutoHImageView;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: onCreateViewHolder maps every type other than 1 to the load-more layout, so 0 and
     * any unknown value get a LoadMoreVH.
     */
    private static final int TYPE_LOAD_MORE = 0;

    private static final int TYPE_ITEM = 1;

    /**
     * Built once from the activity and reused for every row inflation.
     */
    LayoutInflater inflater;

    /**
     * Handed to each card so its favourite count can use the activity for resources and as the
     * click listener.
     */
    PlayListActivity activity;

    public PlayListAdapter(PlayListActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes straight into the manager's list, so this holds only for positions
        // below getItemCount.
        PlayAlbum album = PlayListManager.getInstance().getAlbums().get(position);
        if (album.isThisIsLoadMoreItem()) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            View view = inflater.inflate(R.layout.activity_play_list_load_more_item, parent, false);
            return new PlayListAdapter.LoadMoreVH(view);
        } else {
            View view = inflater.inflate(R.layout.activity_play_list_item, parent, false);
            return new PlayListAdapter.VH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same list entry as the album below, so the cast in each case
        // matches the holder created for that type.
        int type = getItemViewType(position);
        if (PlayListManager.getInstance().hasAlbums()) {
            PlayAlbum album = PlayListManager.getInstance().getAlbums().get(position);
            switch (type) {
                case TYPE_ITEM:
                    ((VH) holder).bind(album, activity);
                    break;
                case TYPE_LOAD_MORE:
                    ((LoadMoreVH) holder).bind(album);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The load-more entry is counted too, since it lives in this list as a PlayAlbum.
        return PlayListManager.getInstance().getAlbums().size();
    }

    /**
     * Card holder for one album; its fields are filled by PlayListAdapter$VH_ViewBinding through
     * the ButterKnife.bind call in the constructor.
     */
    static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.play_list_cover)
        FixWAutoHImageView playListCover;
        @BindView(R.id.play_list_type)
        ImageView playListType;
        @BindView(R.id.play_list_item_title)
        TextView playListItemTitle;
        @BindView(R.id.play_list_tags)
        TextView playListTags;
        @BindView(R.id.play_list_item_box)
        CardView playListItemBox;
        @BindView(R.id.play_list_fav)
        TextView playListFav;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null album or one without a type is skipped, leaving the views as the last bound album
         * set them.
         */
        public void bind(final PlayAlbum album, final PlayListActivity activity) {
            if (album != null && album.getType() != null) {
                //显示视频数量
                if (album.getSukansize() == 0) {
                    tvVideoNum.setVisibility(View.GONE);
                } else {
                    tvVideoNum.setVisibility(View.VISIBLE);
                    // Only the number is styled: for 12 the text is "12个短视频" of length 6, so
                    // length minus the 4-character suffix gives spans from 0 to 2, the two digits.
                    String videoNum = album.getSukansize() + "个短视频";
                    SpannableString vn = new SpannableString(videoNum);
                    StyleSpan sp1 = new StyleSpan(Typeface.BOLD);// 粗体
                    RelativeSizeSpan sp2 = new RelativeSizeSpan(1.2f);
                    ForegroundColorSpan sp4 = new ForegroundColorSpan(Color.parseColor("#00B386"));
                    // INCLUSIVE_EXCLUSIVE ends each span just after the last digit; bold, 1.2x
                    // size and colour all share that range.
                    vn.setSpan(sp1, 0, videoNum.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vn.setSpan(sp2, 0, videoNum.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vn.setSpan(sp4, 0, videoNum.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvVideoNum.setText(vn);
                    tvVideoNum.setGravity(Gravity.CENTER);
                }

                playListItemTitle.setText(album.getTitle());
                // The tag's | separators become " / ", so "a|b" shows as "a / b".
                playListTags.setText(album.getTag().replace("|", " / "));
                // Each type string from "0" to "3" picks its own tag icon; any other value leaves
                // playListType showing its previous image.
                switch (album.getType()) {
                    case "0":
                        playListType.setImageResource(R.drawable.play_list_movie_tag);
                        break;
                    case "1":
                        playListType.setImageResource(R.drawable.play_list_music_tag);
                        break;
                    case "2":
                        playListType.setImageResource(R.drawable.play_list_fitness_tag);
                        break;
                    case "3":
                        playListType.setImageResource(R.drawable.play_list_foodie_tag);
                        break;
                }
                // The cover is square-cropped and delivered to a custom target, so Glide hands the
                // drawable to showCover instead of setting it on the view itself.
                GlideUtils.with(playListCover.getContext())
                        .load(album.getCoverimage())
                        .placeholder(R.drawable.loading_icon_default)
                        .error(R.drawable.loading_icon_default)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new SquareCropTransformation()))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                showCover((Drawable)resource,transition);
                            }
                            public void showCover(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                playListCover.setImageDrawable(resource);
                                // Palette needs a bitmap, so the drawable just set is read back
                                // and cast to BitmapDrawable.
                                Palette.from(((BitmapDrawable) playListCover.getDrawable()).getBitmap())
                                        .generate(new Palette.PaletteAsyncListener() {
                                            @Override
                                            public void onGenerated(Palette palette) {
                                                if (palette != null) {
                                                    // Runs once the palette is computed in the
                                                    // background; opaque black is the fallback when
                                                    // there is no dark muted swatch, and the colour is
                                                    // stored on the album rather than on any view.
                                                    int defaultColor = 0xFF000000;
                                                    int results = palette.getDarkMutedColor(defaultColor);
                                                    album.setAppColor(results);
                                                }
                                            }
                                        });
                            }
                        });

                // The listener captures this bind's album, and each later bind of a valid album
                // replaces it, so a recycled card opens the album it now shows.
                playListItemBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.getInstance().bodanListClick(album.getId());
                        Intent intent = new Intent(playListItemBox.getContext(), PlayListDetailActivity.class);
                        // putExtra with the album object compiles only because PlayAlbum is
                        // Parcelable or Serializable; fromWhere is set to "playList".
                        intent.putExtra("PlayAlbum", album);
                        intent.putExtra("fromWhere", "playList");
                        // The cover is shared under the transition name "cover", and the cast to
                        // Activity needs the card's context to be an Activity.
                        Pair<View, String> pair = new Pair<>(playListCover, "cover");
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation((Activity) playListItemBox.getContext(), pair);
                        ActivityCompat.startActivity(playListItemBox.getContext(), intent, options.toBundle());
                    }
                });

                // A userstored value of 1 picks the pressed star, any other value the plain one,
                // drawn above the count.
                if (album.getUserstored() == 1) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.play_list_star_press);
                    playListFav.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.play_list_star);
                    playListFav.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }

                playListFav.setTypeface(FontUtils.getTypeface());
                playListFav.setText(String.valueOf(album.getStorenum()));
                // The album rides on the view tag so the one activity listener shared by all cards
                // can find which album was tapped.
                playListFav.setTag(album);
                playListFav.setOnClickListener(activity);
            }
        }
    }

    static class LoadMoreVH extends RecyclerView.ViewHolder {

        @BindView(R.id.load_more_progressBar)
        ProgressBar loadMoreProgressBar;
        @BindView(R.id.load_more_tips)
        TextView loadMoreTips;

        LoadMoreVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(PlayAlbum album) {
            // Anything but the load-more entry is ignored, leaving the row as it was.
            if (album == null || !album.isThisIsLoadMoreItem()) {
                return;
            }
            // Empty or null tips show the spinner and hide the text; a non-empty tip replaces the
            // spinner with that text.
            if (TextUtils.isEmpty(album.getLoadMoreTips())) {
                loadMoreTips.setVisibility(View.GONE);
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                loadMoreProgressBar.setVisibility(View.GONE);
                loadMoreTips.setVisibility(View.VISIBLE);
                loadMoreTips.setText(album.getLoadMoreTips());
            }
        }
    }

    /**
     * Writes the tip onto the manager's load-more entry and rebinds every row, since no position
     * for that entry is tracked here.
     */
    public void updateLoadMoreTips(String tips) {
        PlayListManager.getInstance().getLoadMoreItem().setLoadMoreTips(tips);
        notifyDataSetChanged();
    }



}
