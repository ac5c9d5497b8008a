/*
 * Shows a horizontal row of up to three GameIndexData entries. Each entry is inflated from
 * game_item_1 and shows the game's name and a circle-cropped thumbnail loaded through GlideUtils.
 * Each item view stores its data as a tag, so a click can pass that game's name to the
 * OnGameSelectedListener.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.GameIndexData;

import java.util.List;

/**
 * 最近浏览的游戏
 */

public class RecentLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private List<? extends GameIndexData> gameList;
    private OnGameSelectedListener itemSelectedListener;

    public RecentLayout(Context context) {
        super(context);
        init(context);
    }

    public RecentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setData(List<? extends GameIndexData> data) {
        // Null or empty data leaves the row and gameList unchanged. Items are appended after any
        // existing children, and nothing is removed first.
        if (data != null && data.size() > 0) {
            // Caps the row at three entries. Example: a list of 5 games keeps only the first 3.
            // subList returns a view backed by the caller's list.
            if (data.size() > 3) {
                this.gameList = data.subList(0, 3);
            } else {
                this.gameList = data;
            }

            for (GameIndexData d : gameList) {
                // A width of 0 with weight 1 splits the row equally; for example, two items each
                // get half.
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                LinearLayout itemView = (LinearLayout) inflate(getContext(), R.layout.game_item_1, null);

                bindItem(d, itemView);

                itemView.setOnClickListener(this);
                itemView.setTag(d);
                addView(itemView, params);
            }
        }
    }

    private void bindItem(GameIndexData gameData, LinearLayout view) {
        ImageView headView = (ImageView) view.findViewById(R.id.anchor_header);
        TextView gameNameView = (TextView) view.findViewById(R.id.tv_game_name);

        gameNameView.setText(gameData.getName());
        // With no thumbnail, no image is loaded, and the image view keeps whatever its layout
        // gives it.
        if (!TextUtils.isEmpty(gameData.getThumbnail())) {
            GlideUtils.with(getContext())
                    .load(gameData.getThumbnail())
                    .transform(new CircleCrop())
                    .into(headView);
        }
    }

    @Override
    public void onClick(View v) {
        // setData tags every item with its GameIndexData, so this cast holds for views this class
        // created.
        GameIndexData gameData = (GameIndexData) v.getTag();
        if (itemSelectedListener != null) {
            itemSelectedListener.onGameSelected(gameData.getName());
        }
    }

    public void setOnGameSelectedListener(OnGameSelectedListener onGameSelectedListener) {
        this.itemSelectedListener = onGameSelectedListener;
    }

    public interface OnGameSelectedListener {
        void onGameSelected(String gameName);
    }
}
