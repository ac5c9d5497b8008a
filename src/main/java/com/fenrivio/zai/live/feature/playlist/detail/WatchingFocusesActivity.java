/*
 * Shows an overlay with a horizontal gallery of album cards, taken from the "list" extra, for the
 * album passed as "item". The gallery's layout manager reports the settled position, which moves
 * the highlight border. Tapping a card's cover closes the overlay and posts a
 * PlayListDetailIndexChanged event with the album and that card's index, for another screen to act
 * on. Tapping the close icon, its label or the content background closes it without an event.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.PlayListDetailIndexChanged;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;
import com.fenrivio.zai.live.view.horizontalscroll.GalleryLayoutManager;
import com.fenrivio.zai.live.view.horizontalscroll.HorizontalSnapHelper;
import com.fenrivio.zai.live.view.verticalscroll.ScrollCallback;

import java.util.List;

public class WatchingFocusesActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "WatchingFocusesActivity";

    @BindView(R.id.iv_icon_tuck_away)
    ImageView icon_tuck_away;
    @BindView(R.id.tv_tuck_away)
    TextView text_tuck_away;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;



    FocusAdapter adapter;
    List<PlayAlbumCard> cards;
    private PlayAlbum selectedAlbum;
    private HorizontalSnapHelper snapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching_focuses);

        ButterKnife.bind(this);

        // A translucent status bar lets the content draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The screen is locked to portrait only below Android O.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        readExtras(getIntent());
        setupClickListeners();
        // Runs after readExtras so the adapter receives the card list.
        setupGallery();
    }

    private void setupGallery() {
        final GalleryLayoutManager layoutManager = new GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        layoutManager.setScrollCallback(new ScrollCallback() {
            @Override
            public void onDirectionPositionChanged(boolean forward, int position) {

            }

            @Override
            public void onPositionChanged(int position) {

            }

            // Only the animated position callback moves the highlight; the other two callbacks are
            // left empty.
            @Override
            public void onPositionChangedAnimated(int position, boolean isLast) {
                if (WatchingFocusesActivity.this.adapter != null) {
                    WatchingFocusesActivity.this.adapter.setSelectedPosition(position);
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter = new FocusAdapter(this, cards);
        recyclerView.setAdapter(adapter);

    }

    private void readExtras(Intent intent) {
        if (intent != null) {
            // Reads the extras from getIntent(), so a missing "list" leaves cards null and the
            // gallery shows no items.
            cards = (List) getIntent().getSerializableExtra("list");
            selectedAlbum = (PlayAlbum) getIntent().getSerializableExtra("item");

        }
    }

    private void setupClickListeners() {
        icon_tuck_away.setOnClickListener(this);
        text_tuck_away.setOnClickListener(this);
        rlContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three bound views close the overlay without posting any event.
        switch (v.getId()) {

            case R.id.iv_icon_tuck_away:
            case R.id.tv_tuck_away:
            case R.id.rl_content:
                finish();
                break;
        }
    }


    /**
     * Caches the cover, play icon, title and border views so binding doesn't look them up again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        ImageView cover;
        TextView titleView;
        View borderView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_cover);
            borderView = itemView.findViewById(R.id.v_border);
            playIcon = itemView.findViewById(R.id.iv_play_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Binds cards to items, drawing a border only on selectedPosition; the selection starts at 0,
     * so the first card is highlighted until the gallery reports a position.
     */
    class FocusAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private List<PlayAlbumCard> cards;
        private Context context;
        private int selectedPosition = 0;

        public FocusAdapter(Context context, List<PlayAlbumCard> cards) {
            this.context = context;
            this.cards = cards;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.watching_focuses_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Assumes position is within cards; getItemCount returns 0 for a null list, so no bind
            // happens then.
            final PlayAlbumCard card = cards.get(position);

            if (card != null) {
                holder.titleView.setText(card.getTitle());
                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries selectedAlbum from the extras and the card's own
                        // index, not the adapter position.
                        finish();
                        PlayListDetailIndexChanged indexChanged = new PlayListDetailIndexChanged(selectedAlbum, card.getIndex());
                        EventBus.getInstance().post(indexChanged);
                    }
                });

                // load coverimage
                GlideUtils
                        .with(App.getApp())
                        .load(card.getCoverimage())
                        .transforms(new Transformation[]{new RoundedCorners(SizeUtils.dp2px(10.0F))})
                        .into(holder.cover);

                // style "1" shows the play icon
                if ("1".equals(card.getStyle())) {
                    holder.playIcon.setVisibility(View.VISIBLE);  // show play icon
                } else {
                    holder.playIcon.setVisibility(View.INVISIBLE);  // hide play icon
                }

                // Rebinding after setSelectedPosition moves the border, because each bind compares
                // its position again.
                if (position == selectedPosition) {
                    holder.borderView.setVisibility(View.VISIBLE);  // show border
                } else {
                    holder.borderView.setVisibility(View.INVISIBLE);    // hide border
                }
            }
        }

        @Override
        public int getItemCount() {
            return cards == null ? 0 : cards.size();
        }


        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // Redraws every item, so the old border disappears and the new one appears.
            notifyDataSetChanged();
        }

    }
}
