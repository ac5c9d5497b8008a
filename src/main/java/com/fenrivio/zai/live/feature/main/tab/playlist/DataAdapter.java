/*
 * Shows playlist albums as cards whose cover image also tints the card background, and opens the
 * detail screen with a shared-element transition on tap. setData replaces the whole list and
 * redraws it, and each VH loads its cover with Glide and extracts colours with Palette, both
 * asynchronously. Because holders are recycled while those loads run, every callback checks that
 * the holder is still bound to the album it started with before it touches the views.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.PlayAlbum;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.VH> {

    /**
     * Replaced wholesale by setData without copying, so getItemCount reads the caller's own list.
     */
    List<PlayAlbum> dataList = new ArrayList<>();
    LayoutInflater inflater;

    /**
     * The inflater takes the constructor's context; PlayListActivity and PlayListDetailActivity
     * pass themselves.
     */
    public DataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_play_list_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (null != dataList) {
            holder.bind(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<PlayAlbum> playAlbums) {
        dataList = playAlbums;
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.play_list_cover)
        ImageView playListCover;
        @BindView(R.id.play_list_item_box)
        CardView playListItemBox;
        /**
         * Album last passed to bind; the async callbacks compare it by identity so that they drop
         * results for an album this holder no longer shows.
         */
        PlayAlbum boundAlbum;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PlayAlbum playAlbum) {
            // album is the final value the callbacks capture, while boundAlbum changes on every
            // rebind, so boundAlbum == album holds only while this load is still current. Example:
            // a holder bound to A is recycled to B before A's cover arrives; A's onResourceReady
            // then sees boundAlbum == B and returns.
            final PlayAlbum album = playAlbum;
            boundAlbum = playAlbum;
            // Loads into a SimpleTarget instead of straight into the ImageView so that the
            // placeholder, error and result can each be checked against the current album before
            // being shown.
            GlideUtils.with(playListCover.getContext()).load(playAlbum.getCoverimage())
                    .placeholder(R.drawable.loading_icon_default)
                    .error(R.drawable.loading_icon_default)
                    .into(new SimpleTarget() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            if (boundAlbum == album) {
                                playListCover.setImageDrawable(placeholder);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (boundAlbum == album) {
                                playListCover.setImageDrawable(errorDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            if (boundAlbum != album) {
                                return;
                            }
                            // The raw resource is cast to Drawable, which assumes the request
                            // loads a Drawable.
                            onCoverReady((Drawable) resource, transition);
                        }

                        public void onCoverReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            playListCover.setImageDrawable(resource);
                            // Only a BitmapDrawable cover is tinted; other Drawable types keep the
                            // card's current background.
                            if (!(playListCover.getDrawable() instanceof BitmapDrawable)) {
                                return;
                            }
                            BitmapDrawable drawable = (BitmapDrawable) playListCover.getDrawable();
                            Bitmap bitmap = drawable.getBitmap();
                            // Palette generates asynchronously, so the album check is repeated in
                            // onGenerated.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    if (boundAlbum != album) {
                                        return;
                                    }
                                    // The dominant swatch can be null; then the card keeps its
                                    // previous colour, which may come from an album this holder
                                    // showed earlier.
                                    Palette.Swatch lightVibrantSwatch = palette.getDominantSwatch();
                                    if (null != lightVibrantSwatch) {
                                        playListItemBox.setCardBackgroundColor(lightVibrantSwatch.getRgb());
                                    }
                                }
                            });
                        }
                    });
            playListItemBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's context comes from the inflater, so this Activity cast needs the
                    // adapter to be built with an Activity; the cover is the shared element under
                    // the name "cover".
                    Intent detailIntent = new Intent(playListItemBox.getContext(), PlayListDetailActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(((Activity) playListItemBox.getContext()), playListCover, "cover");
                    ActivityCompat.startActivity(playListItemBox.getContext(), detailIntent, options.toBundle());
                }
            });
        }
    }
}
