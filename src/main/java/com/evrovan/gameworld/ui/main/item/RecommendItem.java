/*
 * Binds one recommendation DataItem into a recycled cell and opens it through ADClickHandler on
 * click. Every bind sets the tag, the listener, the picture and the visibility of both label sets,
 * so a cell reused from another item shows nothing of that item.
 */
package com.evrovan.gameworld.ui.main.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.evrovan.gameworld.pojo.DataItem;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.utils.ADClickHandler;

/**
 * A recommended live room or video on the home feed: two cells to a row, a click plays it.
 */
public class RecommendItem extends ListItem implements View.OnClickListener {

    /**
     * View tag of a recommend cell; MainFragmentNew's item decoration puts a gap between the two
     * cells of a row that carry it.
     */
    public static final int VIEW_TAG = 23;

    private final DataItem data;
    private final Activity activity;
    /**
     * This is kept from the last bind and reported with the click.
     */
    private int position;

    public RecommendItem(DataItem data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_main_recommed_list;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void bindView(View view, int position) {
        this.position = position;
        // The tag is set on every bind, because the decoration reads it from the cell view.
        view.setTag(VIEW_TAG);
        view.setOnClickListener(this);

        ImageView picView = (ImageView) view.findViewById(R.id.iv_pic);
        String thumbnail = data.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            // The URL is trimmed before loading, so surrounding whitespace does not reach Glide.
            GlideUtils.with(view.getContext()).load(thumbnail.trim()).into(picView);
        } else {
            // Without a thumbnail the picture is cleared, so a recycled cell drops the previous
            // item's image.
            picView.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getTitle());

        // A short video shows its duration; a live room or video its platform, anchor and game.
        boolean shortVideo = "short_video".equals(data.getInfotype());
        TextView durationView = (TextView) view.findViewById(R.id.tv_duration);
        // The duration text is set even when hidden, so a reused cell never keeps an old duration.
        durationView.setText(data.getDuration());
        setVisible(view.findViewById(R.id.iv_movie_tag), shortVideo);
        setVisible(durationView, shortVideo);

        TextView platformView = (TextView) view.findViewById(R.id.tv_platform);
        TextView anchorView = (TextView) view.findViewById(R.id.tv_anchor_name);
        TextView gameView = (TextView) view.findViewById(R.id.tv_game_name);
        platformView.setText(data.getSourcename());
        anchorView.setText(data.getOwnername());
        gameView.setText(data.getName());
        // INVISIBLE rather than GONE keeps each hidden view's space, so both kinds of cell lay out
        // alike.
        setVisible(platformView, !shortVideo);
        setVisible(anchorView, !shortVideo);
        setVisible(gameView, !shortVideo);
        setVisible(view.findViewById(R.id.tv_sep), !shortVideo);
    }

    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A new GameInfo is built from the DataItem on each click, together with the position from
        // the last bind.
        ADClickHandler.handleClick(activity, new GameInfo(data), position,
                PingBack.REFER_TYPE_HOME_PAGE_REC);
    }
}
