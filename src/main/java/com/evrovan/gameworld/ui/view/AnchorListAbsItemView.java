/*
 * Base for list items that show one VideoAnchor. Each subclass inflates its own layout, the shared
 * constructor then looks up the common child views, and setData fills whichever of them that
 * layout contains. setListener stores the anchor and position that a tap on the play icon or
 * thumbnail passes to an OnItemActionListener. Playback starts only when the network is available;
 * otherwise a toast is shown.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.Pic;
import com.evrovan.gameworld.pojo.VideoAnchor;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.TimeUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

public abstract class AnchorListAbsItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = AnchorListAbsItemView.class.getSimpleName();

    SimpleDraweeView thumbnail;
    ImageView playIcon;
    TextView name;
    SimpleDraweeView userIcon;
    TextView userName;
    TextView pushTime;
    TextView seeCount;
    VideoAnchor anchor;
    int position;
    OnItemActionListener listener;

    public AnchorListAbsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setContentView must run before initViews, because findViewById finds children only once
        // the subclass layout is inflated into this view; it runs inside the base constructor,
        // before any subclass field initializers.
        setContentView(context);
        initViews();
    }

    public AnchorListAbsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
        initViews();
    }

    public AnchorListAbsItemView(Context context) {
        super(context);
        setContentView(context);
        initViews();
    }

    /**
     * A layout lacking one of these ids leaves that field null, which is why setData checks each
     * field before use.
     */
    public void initViews() {
        this.thumbnail = (SimpleDraweeView) findViewById(R.id.sdv_thumbnail);
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        this.name = (TextView) findViewById(R.id.tv_name);
        this.userIcon = (SimpleDraweeView) findViewById(R.id.sdv_user_icon);
        this.userName = (TextView) findViewById(R.id.tv_user_name);
        this.pushTime = (TextView) findViewById(R.id.tv_push_time);
        this.seeCount = (TextView) findViewById(R.id.tv_see_count);
    }

    public void setData(VideoAnchor anchor, int totalVideoNum) {
        // 用户头像
        if (userIcon != null) {
            String imgUrl = anchor.getUser_info().getIcon();
            if (!TextUtils.isEmpty(imgUrl)) {
                Uri uri = Uri.parse(imgUrl);
                userIcon.setImageURI(uri);
            }
        }
        // 用户名
        if (userName != null) {
            userName.setText(anchor.getUser_info().getUser_name());
        }
        // 时间
        if (pushTime != null) {
            String time = TimeUtils.formatTime(anchor.getPush_time());
            pushTime.setText(time);
        }
        // 缩略图
        if (thumbnail != null) {
            String imgUrl = "";
            Pic[] pics = anchor.getPics();
            // Only the first picture's small URL is used; with no pictures the empty string leaves
            // the thumbnail unchanged.
            if (pics != null && pics.length > 0) {
                imgUrl = pics[0].getSmall_url();
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                Uri uri = Uri.parse(imgUrl);
                thumbnail.setImageURI(uri);
            }
        }
        // 标题
        if (name != null) {
            name.setText(anchor.getName());
        }
        // 观看人数
        if (seeCount != null) {
            // The count arrives as a string, so a non-numeric value makes parseInt throw
            // NumberFormatException.
            int playCount = Integer.parseInt(anchor.getSee_count());
            // Counts above 10000 are shown in units of 万 with integer division: 25000 becomes 2,
            // while exactly 10000 takes the else branch and shows as 10000.
            if(playCount>10000){
                playCount /= 10000;
                seeCount.setText(playCount + "万次播放");
            }
            else {
                seeCount.setText(playCount + "次播放");
            }
        }
    }

    public void setListener(VideoAnchor anchor, int position, int totalVideoNum, OnItemActionListener listener) {
        this.anchor = anchor;
        this.position = position;
        this.listener = listener;
        setOnClickListener(this);
        // The play icon and thumbnail get their own click listener only when totalVideoNum is 2.
        // Otherwise only this item listens, and onClick acts solely on views with the iv_play or
        // sdv_thumbnail ids.
        if (totalVideoNum == 2) {
            playIcon.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }
    }

    abstract void setContentView(Context context);

    @Override
    public void onClick(View view) {
        // The network check comes first, so no listener call or statistics event happens while
        // offline.
        if (NetStatusReceiver.isNetworkAvailable()) {
            switch (view.getId()) {
                case R.id.iv_play:
                case R.id.sdv_thumbnail:
                    if (listener != null) {
                        // The listener first learns the tapped position and thumbnail, then is
                        // asked to play the anchor's video URL with source "webvideo"; the
                        // statistics event is logged last. Nothing happens without a listener.
                        listener.onItemPlay(position, thumbnail);

                        // 播放
                        listener.playVideo(anchor.getVideo_url(), anchor.getName(), true, "webvideo");

                        // 看icon精彩视频小窗口点击
                        Stat.getInstance().takeALookVideoSmallWindowClick(anchor.getName(), anchor.getExcerpt(), anchor.getDetail_url());
                    }
                    break;
            }
        } else {
            ToastUtils.showToast(getContext(), false, "网络状态异常，请检查网络设置");
        }
    }

    public interface OnItemActionListener {
        void onItemPlay(int position, View view);

        void playVideo(String url, String title, boolean isVideo, String source);
    }
}
