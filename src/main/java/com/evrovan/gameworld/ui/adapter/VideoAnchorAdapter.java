/*
 * Feeds the anchor headlines list with three row view classes that share AnchorListAbsItemView.
 * getItemViewType picks the kind from the VideoAnchor, and getView creates or reuses a view. It
 * then passes that view the anchor, position, kind and this adapter as listener. The listener
 * calls onItemPlay and playVideo go unchanged to the VideoPlayerController given at construction,
 * so player state lives there, not in the adapter.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.gameworld.player_new.VideoPlayerController;
import com.evrovan.gameworld.pojo.Pic;
import com.evrovan.gameworld.pojo.VideoAnchor;
import com.evrovan.gameworld.ui.view.AnchorListAbsItemView;
import com.evrovan.gameworld.ui.view.AnchorListBigPicItemView;
import com.evrovan.gameworld.ui.view.AnchorListRightPicItemView;
import com.evrovan.gameworld.ui.view.AnchorListVideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the anchor headlines feed. A row with a video url is a video row whose thumbnail and
 * play icon play the clip inline through the VideoPlayerController; a row with exactly one
 * picture shows it small on the right, any other row shows its picture large.
 */
public class VideoAnchorAdapter extends BaseAdapter implements AnchorListAbsItemView.OnItemActionListener {

    /** View types; also the row kind AnchorListAbsItemView.setData/setListener take. */
    private static final int TYPE_BIG_PIC = 0;
    private static final int TYPE_RIGHT_PIC = 1;
    private static final int TYPE_VIDEO = 2;

    private final Activity activity;
    private final VideoPlayerController playerController;
    /**
     * Final and changed in place by setData and addData; neither redraws, so notifyDataSetChanged
     * must follow.
     */
    private final List<VideoAnchor> data = new ArrayList<VideoAnchor>();

    public VideoAnchorAdapter(Activity activity, VideoPlayerController playerController) {
        this.activity = activity;
        this.playerController = playerController;
    }

    /**
     * Replaces the rows (pull to refresh).
     */
    public void setData(List<VideoAnchor> anchors) {
        data.clear();
        if (anchors != null) {
            data.addAll(anchors);
        }
    }

    /**
     * Adds the next page after the current rows.
     */
    public void addData(List<VideoAnchor> anchors) {
        // A null page adds nothing; new rows take positions after the existing ones, so earlier
        // positions stay valid.
        if (anchors != null) {
            data.addAll(anchors);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 3 to match the values 0 to 2 that getItemViewType returns; ListView needs
        // every type to be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        VideoAnchor anchor = data.get(position);
        // A video url takes precedence over pictures: a row with a video url and one picture is a
        // video row. Without a video url, null, zero, or two or more pictures give the big
        // picture.
        if (!TextUtils.isEmpty(anchor.getVideo_url())) {
            return TYPE_VIDEO;
        }
        Pic[] pics = anchor.getPics();
        if (pics != null && pics.length == 1) {
            return TYPE_RIGHT_PIC;
        }
        return TYPE_BIG_PIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        AnchorListAbsItemView itemView;
        // ListView hands back only a recycled view of the same type, so any AnchorListAbsItemView
        // arriving here already has the right kind; only a fresh row is built by type.
        if (convertView instanceof AnchorListAbsItemView) {
            itemView = (AnchorListAbsItemView) convertView;
        } else if (type == TYPE_VIDEO) {
            itemView = new AnchorListVideoItemView(activity);
        } else if (type == TYPE_RIGHT_PIC) {
            itemView = new AnchorListRightPicItemView(activity);
        } else {
            itemView = new AnchorListBigPicItemView(activity);
        }
        VideoAnchor anchor = data.get(position);
        itemView.setData(anchor, type);
        // Anchor and position are passed on every bind, since a reused view now stands for a
        // different row.
        itemView.setListener(anchor, position, type, this);
        return itemView;
    }

    /**
     * The inline player goes over the tapped row's thumbnail.
     */
    @Override
    public void onItemPlay(int position, View view) {
        playerController.setPlayingItem(position, view);
    }

    @Override
    public void playVideo(String url, String title, boolean isVideo, String source) {
        playerController.play(url, title, isVideo, source);
    }
}
