/*
 * Binds the rows of a detail screen to a RecyclerView and handles taps on them. The rows are a
 * title, anchor info, a description, a like/collect/share bar, a source-site row, and
 * recommendation entries. convert runs once per row; header rows read the shared detailInfo field,
 * which only the TYPE_TITLE and TYPE_SOURCE_SITE_PLAY cases assign, so one of those rows has to be
 * bound before the anchor, description or share rows (DetailModel lists them first). onClick
 * serves every clickable view and dispatches by view id, using view tags and detailInfo for state.
 * Like changes go through updateLikeState to the server; follow and collect changes are posted on
 * the app EventBus.
 */
package com.fenrivio.zai.live.feature.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.AdapterItem;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.event.CollectEvent;
import com.fenrivio.zai.live.event.FollowEvent;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.share.ShareFromDetailActivity;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.utils.TimeFormatter;
import com.fenrivio.zai.live.web.TitleWebActivity;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The adapter is itself the click listener for every row, so onClick tells the sources apart only
 * by view id.
 */
public class DetailAdapter extends BaseRecyclerAdapter<AdapterItem<GameInfo>> implements View.OnClickListener {

    /**
     * Used for resources, colours and drawables, and as the context that starts the share and web
     * screens.
     */
    Activity activity;

    //直播详情标题
    public static final int TYPE_TITLE = 1;
    //直接详情分隔条
    public static final int TYPE_DIVIDER = 2;
    //点播直播中间主播信息
    public static final int TYPE_MIDDLE_ANCHOR = 3;
    //直播详情主播信息
    public static final int TYPE_DETAIL_ANCHOR = 4;
    //直播描述
    public static final int TYPE_DESCRIPTION = 5;
    //分享点赞关注
    public static final int TYPE_SHARE_ATTENTION = 6;
    //精编推荐标题
    public static final int TYPE_LIST_TITLE = 7;
    //直播moudle
    public static final int TYPE_LIST_LIVE = 8;
    //点播、短视频、公开课module
    public static final int TYPE_LIST_VIDEO = 9;
    //暂无精彩推荐module
    public static final int TYPE_EMPTY = 10;
    //视频来源站点
    public static final int TYPE_SOURCE_SITE_PLAY = 11;

    /**
     * The item the header rows describe, shared by convert and onClick. It stays null until a
     * title or source-site row is bound, and any header row or click that reads it before then
     * throws NullPointerException.
     */
    GameInfo detailInfo;
    /**
     * Overwritten on every convert call, so it only holds the row currently being bound; list rows
     * read it, header rows use detailInfo instead.
     */
    GameInfo currentItem;
    /**
     * Holds only the last "W" viewer value computed for a live list row.
     */
    BigDecimal formattedViewers;

    /**
     * Receives taps on recommendation entries; while null those taps do nothing.
     */
    OnGameClickListener itemClickListener;


    /**
     * Live and video list rows share one layout; convert tells them apart by showing either
     * tv_float_live or tv_float. TYPE_LIST_TITLE and TYPE_EMPTY have no case in convert, so their
     * layouts are shown as inflated.
     */
    public DetailAdapter(Activity act) {
        activity = act;
        addItemType(TYPE_TITLE, R.layout.detail_item_title);
        addItemType(TYPE_DETAIL_ANCHOR, R.layout.detail_item_detail_anchor_info);
        addItemType(TYPE_MIDDLE_ANCHOR, R.layout.detail_item_middle_anchor_info);
        addItemType(TYPE_SOURCE_SITE_PLAY, R.layout.detail_item_middle_source_site_play);
        addItemType(TYPE_DESCRIPTION, R.layout.detail_item_description);
        addItemType(TYPE_SHARE_ATTENTION, R.layout.detail_item_share_attention);
        addItemType(TYPE_DIVIDER, R.layout.common_divider);
        addItemType(TYPE_LIST_TITLE, R.layout.detail_item_list_title);
        addItemType(TYPE_EMPTY, R.layout.detail_item_empty);
        addItemType(TYPE_LIST_VIDEO, R.layout.detail_item_list_item);
        addItemType(TYPE_LIST_LIVE, R.layout.detail_item_list_item);
    }


    @Override
    protected void convert(RecyclerViewHolder holder, AdapterItem<GameInfo> info) {
        // Null items are skipped, leaving the recycled views as they were.
        if(info == null) {return;}

        currentItem = info.getData();

        switch (holder.getItemViewType()) {

            // Besides setting the title, this is one of the two places that set detailInfo for the
            // header rows after it.
            case TYPE_TITLE:
                //直播标题
                detailInfo = info.getData();
                holder.setText(R.id.tv_game_title, detailInfo.getTitle());
                break;

            case TYPE_DETAIL_ANCHOR:
                holder.setText(R.id.tv_anchor_name, detailInfo.getCommentator());
                //主播头像
                loadAvatar(holder, detailInfo);

                Integer playNum;
                try {
                    // viewtimes is a string; counts of 10000 or more are shown in units of ten
                    // thousand, one decimal, half-up, e.g. "123456" gives 12.3456 and then
                    // "12.3W次". Text that does not parse, including null, lands in the catch and
                    // is shown unformatted.
                    playNum = Integer.parseInt(detailInfo.getViewtimes());
                    if (playNum >= 10000) {
                        BigDecimal d = BigDecimal.valueOf(playNum / 10000.0f);
                        holder.setText(R.id.tv_bo_count, "/ 播放" + (d.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) + "W次");
                    } else {
                        holder.setText(R.id.tv_bo_count, "/ 播放" + detailInfo.getViewtimes() + "次");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_bo_count, "/ 播放" + detailInfo.getViewtimes() + "次");
                }
                // An empty update time is replaced by the current time inside formatUpdateTime.
                holder.setText(R.id.tv_date, "/ " + formatUpdateTime(detailInfo.getUpdatetime()));

                break;

            case TYPE_MIDDLE_ANCHOR:
                // Called before isFollowed() is read below, so the button reflects whatever
                // refreshFollowed sets on the shared item.
                detailInfo.refreshFollowed();

                holder.setText(R.id.tv_anchor_name, detailInfo.getCommentator());
                //主播头像
                loadAvatar(holder, detailInfo);

                //关注按钮
                holder.findView(R.id.tv_attention).setOnClickListener(this);
                // The follow button's visibility flag is false for "video" items and true for
                // every other infotype.
                if ("video".equals(detailInfo.getInfotype())){
                    holder.setInvisible(R.id.tv_attention, false);
                }else {
                    holder.setInvisible(R.id.tv_attention, true);
                }
                //关注状态
                if (detailInfo.isFollowed()) {
                    holder.setText(R.id.tv_attention, "已关注")
                            .setBackgroundResource(R.id.tv_attention, R.drawable.attentioned_bg);
                    holder.setTextColor(R.id.tv_attention, activity.getResources().getColor(R.color.white));
                } else {
                    holder.setText(R.id.tv_attention, "+ 关注").
                            setBackgroundResource(R.id.tv_attention, R.drawable.add_attention_bg);
                    holder.setTextColor(R.id.tv_attention, activity.getResources().getColor(R.color.attention_add));
                }
                break;

            case TYPE_DESCRIPTION:
                //直播描述
                String description = detailInfo.getIntro();
                // An empty intro leaves the text view untouched; DetailModel only adds this row
                // when the intro is non-empty.
                if (!TextUtils.isEmpty(description)) {
                    holder.setText(R.id.tv_detail_des, description);
                }
                break;

            case TYPE_SHARE_ATTENTION:
                //是否点过赞
                if (DbManager.getInstance().selectLikeNum(detailInfo.getId())) {
                    holder.setImageResource(R.id.iv_zan, R.drawable.dian_zan_pressed);
                    holder.findView(R.id.iv_zan).setClickable(false);
                    holder.findView(R.id.iv_zan).setTag(1);
                } else {
                    holder.setImageResource(R.id.iv_zan, R.drawable.dian_zan);
                    holder.findView(R.id.iv_zan).setClickable(true);
                    holder.findView(R.id.iv_zan).setTag(0);
                }
                // Concatenating with "" turns the numeric like count into text.
                holder.setText(R.id.tv_zan, "" + detailInfo.getLikenum());
                holder.findView(R.id.iv_zan).setOnClickListener(this);
                holder.findView(R.id.tv_share).setOnClickListener(this);

                //收藏
                boolean isCollect = DbManager.getInstance().collectexist(detailInfo.getId());
                TextView collectText = (TextView) holder.findView(R.id.tv_collect);
                Drawable left;
                if (isCollect) {
                    left = activity.getResources().getDrawable(R.drawable.collect_pressed);
                    collectText.setTag(1);
                    collectText.setText(R.string.collect_yes);
                } else {
                    left = activity.getResources().getDrawable(R.drawable.collect_normal);
                    collectText.setTag(0);
                    collectText.setText(R.string.collect_no);
                }
                collectText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                collectText.setOnClickListener(this);
                //可播放片源
                holder.findView(R.id.tv_soure_more).setOnClickListener(this);
                // The visibility flag is false only for short videos with no html5 URL; all other
                // items get true.
                if ("short_video".equals(detailInfo.getInfotype()) && TextUtils.isEmpty(detailInfo.getHtml5_url())) {
                    holder.setInvisible(R.id.tv_soure_more, false);
                } else {
                    holder.setInvisible(R.id.tv_soure_more, true);
                }
                // Without an html5 URL the button reads as "no source" with the followed-style
                // background; otherwise it offers the web source and onClick opens it.
                if (TextUtils.isEmpty(detailInfo.getHtml5_url())) {
                    holder.setText(R.id.tv_soure_more, "无可播放片源").setBackgroundResource(R.id.tv_soure_more, R.drawable.attentioned_bg);
                    holder.findView(R.id.tv_soure_more).setClickable(false);
                } else {
                    holder.setText(R.id.tv_soure_more, "可播放片源 >").setBackgroundResource(R.id.tv_soure_more, R.drawable.add_attention_bg);
                    holder.findView(R.id.tv_soure_more).setClickable(true);
                }
                break;

            case TYPE_LIST_LIVE:
                // The row's item is stored as the tag so onClick can pass the tapped
                // recommendation to itemClickListener.
                holder.findView(R.id.rl_item).setTag(currentItem);
                holder.setOnClickListener(R.id.rl_item, this);
                loadCover(holder, currentItem);
                //第一个子控件 - 名称
                holder.setInvisible(R.id.tv_float_live, true);
                holder.setText(R.id.tv_float_live, currentItem.getName());
                holder.setInvisible(R.id.tv_float, false);

                //第一行 - 直播间名字
                holder.setText(R.id.tv_rec_title, currentItem.getTitle());

                holder.setText(R.id.tv_first, currentItem.getOwnername());
                try {
                    // Same ten-thousand formatting as the play count above: "25000" shows
                    // "在线2.5W人", and unparsable text is shown as is.
                    Integer viewers = Integer.parseInt(currentItem.getViewers());
                    if (viewers >= 10000) {
                        formattedViewers = BigDecimal.valueOf(viewers / 10000.0f);
                        holder.setText(R.id.tv_secend, "在线" + (formattedViewers.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) + "W人");
                    } else {
                        holder.setText(R.id.tv_secend, "在线" + currentItem.getViewers() + "人");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_secend, "在线" + currentItem.getViewers() + "人");
                }
                break;

            case TYPE_LIST_VIDEO:
                holder.findView(R.id.rl_item).setTag(currentItem);
                holder.setOnClickListener(R.id.rl_item, this);
                loadCover(holder, currentItem);
                //第一个子控件 - 播放时长
                holder.setInvisible(R.id.tv_float, true);
                holder.setText(R.id.tv_float, currentItem.getDuration());
                holder.setInvisible(R.id.tv_float_live, false);

                //第一个子控件 - 剧集信息
                if (!TextUtils.isEmpty(currentItem.getFilmname())) {
                    holder.setInvisible(R.id.tv_filename, true);
                    holder.setText(R.id.tv_filename, currentItem.getFilmname());
                } else {
                    holder.setInvisible(R.id.tv_filename, false);
                }

                //第一行 - 视频名称
                holder.setText(R.id.tv_rec_title, currentItem.getTitle());
                // Short videos credit the uploading owner; other videos credit the source site.
                if ("short_video".equals(currentItem.getInfotype())) {
                    //第二行第一个 - 短视频用户
                    holder.setText(R.id.tv_first, currentItem.getOwnername());
                } else {
                    //第二行第一个 - 来源网站
                    holder.setText(R.id.tv_first, currentItem.getSourcename());
                }

                // Play count for video rows, formatted the same way as the anchor row, e.g.
                // "10000" gives "播放1.0W次".
                try {
                    Integer viewTimes = Integer.parseInt(currentItem.getViewtimes());
                    if (viewTimes >= 10000) {
                        holder.setText(R.id.tv_secend, "播放" + (BigDecimal.valueOf(viewTimes / 10000.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) + "W次");
                    } else {
                        holder.setText(R.id.tv_secend, "播放" + currentItem.getViewtimes() + "次");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_secend, "播放" + currentItem.getViewtimes() + "次");
                }
                break;

            case TYPE_SOURCE_SITE_PLAY:
                // Also sets detailInfo; in video header lists this row comes first, so the middle
                // anchor row bound after it has data.
                detailInfo = info.getData();
                String desc = detailInfo.getJsdesc();
                TextView siteTv = (TextView) holder.findView(R.id.tv_jsdesc);
                if (!TextUtils.isEmpty(desc)) {
                    siteTv.setVisibility(View.VISIBLE);
                    siteTv.setText(desc);
                } else {
                    // INVISIBLE rather than GONE keeps the row's layout height when there is no
                    // description.
                    siteTv.setVisibility(View.INVISIBLE);
                }

                holder.setOnClickListener(R.id.tv_source_site_play, this);
                break;

            default:
                break;

        }

    }

    /**
     * 封面
     */
    private void loadCover(RecyclerViewHolder holder, GameInfo currentItem) {
        // Nothing is loaded when the view is missing or the URL is empty, so a recycled cover may
        // stay; otherwise the placeholder shows until Glide fills a center-cropped image.
        ImageView cover = (ImageView) holder.findView(R.id.iv_pic);
        String coverUrl = currentItem.getRawcoverimage();
        if (cover != null && !TextUtils.isEmpty(coverUrl)) {
            GlideUtils.with(cover.getContext()).load(coverUrl).centerCrop().
                    placeholder(R.drawable.loading_icon_default).
                    into(cover);
        }
    }

    /**
     * 头像
     */
    private void loadAvatar(RecyclerViewHolder holder, GameInfo currentItem) {
        // Live and short-video items take the raw commentator image (short_video compared ignoring
        // case, live exactly); all others use getAvatar. The image is cropped to a circle.
        ImageView header = (ImageView) holder.findView(R.id.iv_header);
        String avatarUrl;
        if ("live".equals(currentItem.getInfotype()) || "short_video".equalsIgnoreCase(currentItem.getInfotype())) {
            //直播主播头像和短视频主播头像
            avatarUrl = currentItem.getRawcommentatorimage();
        } else {
            avatarUrl = currentItem.getAvatar();
        }
        if (header != null && !TextUtils.isEmpty(avatarUrl)) {
            GlideUtils.with(header.getContext()).load(avatarUrl).placeholder(R.drawable.empty_default).transform(new CircleCrop()).
                    into(header);
        }
    }

    /**
     * 更新时间
     */
    private String formatUpdateTime(String updatetime) {
        // Empty or null input returns the current time formatted by TimeFormatter instead of a
        // parsed value.
        if (TextUtils.isEmpty(updatetime)) {
            return TimeFormatter.currentTime();
        }
        return TimeFormatter.formatTime(updatetime);
    }

    @Override
    public void onClick(View v) {
        // Each case handles one view id set up in convert; ids with no case are ignored.
        switch (v.getId()) {

            case R.id.rl_item: {
                // The tag was set to the row's GameInfo in the TYPE_LIST_LIVE or TYPE_LIST_VIDEO
                // case.
                GameInfo newInfo = (GameInfo) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onGameClick(newInfo);
                }
            }
            break;

            case R.id.tv_attention: {
                // A missing user opens the login screen and changes nothing. Otherwise the follow
                // is sent through FollowManager, the flag on detailInfo is flipped, and the tapped
                // view is restyled directly rather than rebinding. A FollowEvent with FROM.LIST
                // and the new state goes out last.
                if (LoginManager.getInstance().getUserInfo2() == null) {
                    ActivityUtils.startActivity(new Intent(v.getContext(), LoginActivity.class));
                } else {
                    if (detailInfo.isFollowed()) {
                        FollowManager.getInstance().unfollow(detailInfo.getId());
                    } else {
                        FollowManager.getInstance().follow(detailInfo.getId());
                    }
                    detailInfo.setFollowed(!detailInfo.getIsFollowed());
                    if (detailInfo.isFollowed()) {
                        ((TextView) v).setText("已关注");
                        v.setBackgroundResource(R.drawable.attentioned_bg);
                        ((TextView) v).setTextColor(activity.getResources().getColor(R.color.white));
                    } else {
                        ((TextView) v).setText("+ 关注");
                        v.setBackgroundResource(R.drawable.add_attention_bg);
                        ((TextView) v).setTextColor(activity.getResources().getColor(R.color.attention_add));
                    }
                    EventBus.getInstance().post(new FollowEvent(FollowEvent.FROM.LIST, detailInfo.getId(), detailInfo.isFollowed()));
                }
            }
            break;

            case R.id.iv_zan: {
                // Tag 0 means not liked: the count rises and action "1" is sent; tag 1 lowers it
                // and sends "0". For example, likenum 7 with tag 0 stores 8 at once, while the
                // icon only changes after the server replies in updateLikeState.
                int isThumbsUp = (int) v.getTag();
                try {
                    long likenum = detailInfo.getLikenum();
                    String actionValue;
                    if (isThumbsUp == 0) {
                        likenum += 1L;
                        actionValue = "1";
                    } else {
                        likenum -= 1L;
                        actionValue = "0";
                    }
                    updateLikeState(actionValue);
                    detailInfo.setLikenum(likenum);
                } catch (Exception e) {
                }
            }
            break;

            case R.id.tv_collect: {
                // Saves or deletes the collect record by tag, then rebinds all rows so the share
                // bar re-reads collectexist. The CollectEvent carries the new state, which is true
                // when the tag was 0.
                int isCollect = (int) v.getTag();
                if (isCollect == 1) {
                    DbManager.getInstance().delCollect(detailInfo);
                } else {
                    DbManager.getInstance().saveCollect(detailInfo);
                }
                this.notifyDataSetChanged();
                EventBus.getInstance().post(new CollectEvent(CollectEvent.FROM.LIST, detailInfo.getId(), isCollect != 1));
            }
            break;

            case R.id.tv_share: {
                // detailInfo goes in under "gameInfo" through one of Intent's Parcelable or
                // Serializable putExtra overloads.
                Intent shareIntent = new Intent(activity, ShareFromDetailActivity.class);
                shareIntent.putExtra("gameInfo", detailInfo);
                activity.startActivity(shareIntent);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
            break;

            case R.id.tv_source_site_play: {
                Context context = v.getContext();
                // Only acts when the host is DetailExoPlayerActivity. It opens the web player for
                // detailInfo, then clears shouldPostFinishEvent before finish() so that activity's
                // finish handling sees the flag off.
                if (context != null && context instanceof DetailExoPlayerActivity) {
                    JumpUtil.openWebPlayerDirect(context, detailInfo);
                    DetailExoPlayerActivity detailExoPlayerActivity = (DetailExoPlayerActivity) context;
                    detailExoPlayerActivity.shouldPostFinishEvent = false;
                    detailExoPlayerActivity.finish();
                }
            }
            break;

            case R.id.tv_soure_more: {
                // Opens the html5 URL in TitleWebActivity; convert marks this view non-clickable
                // when the URL is empty.
                String html5Url = detailInfo.getHtml5_url();
                Intent wwwItent = new Intent(activity, TitleWebActivity.class);
                wwwItent.putExtra("url", html5Url);
                activity.startActivity(wwwItent);
            }
            break;

        }

    }

    public void setItemClickListener(OnGameClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnGameClickListener {
        void onGameClick(GameInfo item);
    }

    /**
     * getLoadMoreCount returns this class's canonical name, computed once here.
     */
    private static final String TAG5 = DetailAdapter.class.getCanonicalName();

    @Override
    public String getLoadMoreCount() {
        return TAG5;
    }

    /**
     * Sends the video id and action ("1" like, "0" unlike) to likeVideo. Only a reply with code
     * 10000 shows a short toast and records or removes the like locally. The following
     * notifyDataSetChanged rebinds the share row, which re-reads selectLikeNum and flips the icon
     * and tag.
     */
    private void updateLikeState(final String action) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("videoId", detailInfo.getId());
        hashMap.put("action", action);
        ApiClient.getApi().likeVideo(hashMap)
                .compose(new SchedulersTransformer<DataInfo<Object>>())
                .subscribe(new EmptyObserver<DataInfo<Object>>() {
                    @Override
                    public void onNext(DataInfo<Object> result) {
                        onResult(result);
                    }

                    public void onResult(DataInfo<Object> result) {
                        if (result != null && result.getCode() == 10000) {
                            if ("0".equals(action)) {
                                // The duration argument 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(App.getApp(), "取消点赞成功", 0).show();
                                DbManager.getInstance().delLikeNum(detailInfo.getId());
                            } else {
                                Toast.makeText(App.getApp(), "点赞成功", 0).show();
                                DbManager.getInstance().saveLikeNum(detailInfo.getId());
                            }
                            DetailAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }


}
