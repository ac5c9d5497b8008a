/*
 * Binds a commentator ranking list in which one header row shows the top three commentators side
 * by side and each later row shows one more commentator with its rank number. convert routes each
 * row by view type to bindTopThreeHeader or bindRankingItem. Both fill popularity, live badge,
 * avatar and follow state from a GameInfo, and both read the follow state from FollowManager and
 * write changes back to it. A header item carries a list of GameInfo, while a plain row's item
 * carries a single GameInfo. Tapping an avatar or a row opens playback through JumpUtil and
 * records a ping.
 */
package com.fenrivio.zai.live.feature.attention.subranking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.glide.CircleBorderTransformation;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;

import java.util.List;

public class CommentatorRankingAdapter extends BaseRecyclerAdapter<RankingItem<Object>> {
    private static final String CLASS_NAME = CommentatorRankingAdapter.class.getCanonicalName();

    /**
     * Slot markers handed to bindTopItem. Only POSITION_TOP_ONE is ever compared, and it selects
     * the 2 dp avatar border over the 1 dp one.
     */
    private static final int POSITION_TOP_ONE = -100;
    private static final int POSITION_TOP_TWO = -200;
    private static final int POSITION_TOP_THREE = -300;

    /**
     * Returns the adapter's canonical class name rather than a number.
     */
    @Override
    public String getLoadMoreCount() {
        return CLASS_NAME;
    }

    /**
     * Context used for the Glide avatar loads and for JumpUtil navigation.
     */
    Context context2;
    /**
     * One CircleCrop instance is shared by the avatar loads of every plain row.
     */
    CircleCrop imageTransform;

    public CommentatorRankingAdapter(Context context) {
        context2 = context;
        imageTransform = new CircleCrop();

        // Each item type maps to its own layout, and convert switches on the same two constants.
        addItemType(RankingItem.TYPE_TOP_THREE, R.layout.commentator_ranking_top_three_header);
        addItemType(RankingItem.TYPE_ITEM, R.layout.commentator_ranking_item);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, RankingItem<Object> item) {
        switch (helper.getItemViewType()) {
            case RankingItem.TYPE_ITEM:
                bindRankingItem(helper, item);
                break;

            case RankingItem.TYPE_TOP_THREE:
                bindTopThreeHeader(helper, item);
                break;

            // A row whose type is neither constant is left exactly as inflated.
            default:
                break;
        }
    }

    private void bindTopThreeHeader(RecyclerViewHolder helper, RankingItem<Object> item) {
        // Unchecked cast: the header item's data must be a List of GameInfo with at least three
        // entries, or get(2) throws IndexOutOfBoundsException. Entry 0 fills the first slot, entry
        // 1 the second and entry 2 the third.
        List<GameInfo> gameInfos = (List<GameInfo>) item.getData();
        GameInfo gameInfo;
        gameInfo = gameInfos.get(0);
        bindTopItem(gameInfo, (ImageView) helper.findView(R.id.commentator_image_imageView_1),
                (TextView) helper.findView(R.id.commentator_name_textView_1), (TextView) helper.findView(R.id.commentator_renqi_textView_1), (TextView) helper.findView(R.id.follow_textView_1),
                (ImageView) helper.findView(R.id.top_one_live),POSITION_TOP_ONE);

        gameInfo = gameInfos.get(1);
        bindTopItem(gameInfo, (ImageView) helper.findView(R.id.commentator_image_imageView_2),
                (TextView) helper.findView(R.id.commentator_name_textView_2), (TextView) helper.findView(R.id.commentator_renqi_textView_2), (TextView) helper.findView(R.id.follow_textView_2),
                (ImageView) helper.findView(R.id.top_two_live),POSITION_TOP_TWO);
        gameInfo = gameInfos.get(2);
        bindTopItem(gameInfo, (ImageView) helper.findView(R.id.commentator_image_imageView_3),
                (TextView) helper.findView(R.id.commentator_name_textView_3), (TextView) helper.findView(R.id.commentator_renqi_textView_3), (TextView) helper.findView(R.id.follow_textView_3),
                (ImageView) helper.findView(R.id.top_three_live),POSITION_TOP_THREE);
    }

    private void bindTopItem(final GameInfo gameInfo, ImageView commentatorIcon, TextView titleTv, TextView rankingTv, TextView followTV, ImageView liveStatus, int position) {
        // Popularity shows only when the text is non-empty and not "0". For example, "1520"
        // displays 人气1520, while "" or "0" hides the label with INVISIBLE, which keeps its space
        // in the layout.
        if (!TextUtils.isEmpty(gameInfo.getRenqi()) && (TextUtils.isEmpty(gameInfo.getRenqi()) || !gameInfo.getRenqi().equals("0"))) {
            rankingTv.setVisibility(View.VISIBLE);
            rankingTv.setText("人气"+gameInfo.getRenqi());
        } else {
            rankingTv.setVisibility(View.INVISIBLE);
        }
        titleTv.setText(gameInfo.getCommentator());
        // The live badge needs both invalid equal to "0" and infotype equal to "live". Any other
        // pair, or an empty invalid, hides the badge.
        if (!TextUtils.isEmpty(gameInfo.getInvalid())) {
            if ("0".equals(gameInfo.getInvalid()) && "live".equals(gameInfo.getInfotype())) {
                liveStatus.setVisibility(View.VISIBLE);
            } else {
                liveStatus.setVisibility(View.INVISIBLE);
            }

        } else {
            liveStatus.setVisibility(View.INVISIBLE);
        }
        String avatar = null;
        // The raw commentator image wins when present; otherwise the avatar field is used. When
        // both are empty no load happens, and the view keeps whatever image it showed before.
        if (TextUtils.isEmpty(gameInfo.getRawcommentatorimage())) {
            avatar = gameInfo.getAvatar();
        } else {
            avatar = gameInfo.getRawcommentatorimage();
        }
        if (!TextUtils.isEmpty(avatar)) {
            // the first place gets a thicker white border
            CircleBorderTransformation transformation = position==POSITION_TOP_ONE?new CircleBorderTransformation(SizeUtils.dp2px(2.0F), App.getApp().getResources().getColor(R.color.common_white)):new CircleBorderTransformation(SizeUtils.dp2px(1.0F), App.getApp().getResources().getColor(R.color.common_white));
            GlideUtils.with(context2).load(avatar).transform(transformation).into(commentatorIcon);
        }

        commentatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.play(context2, gameInfo, "主播排行");
                PingBack.getInstance().anchorRankingAnchorClick(gameInfo.getName(), gameInfo.getId());
            }
        });
        // Follow state is read from FollowManager on every bind and copied onto the GameInfo so
        // the model matches it.
        boolean isFollowed = FollowManager.getInstance().isFollowing(gameInfo.getId());
        gameInfo.setFollowed(isFollowed);
        followTV.setText(isFollowed ? "已关注" : "+关注");
        if (isFollowed) {
            followTV.setTextColor(App.getApp().getResources().getColor( R.color.commentator_video_sort_default ));
        } else {
            followTV.setTextColor(App.getApp().getResources().getColor( R.color.commentator_video_sort_selected ));
        }
        // the header is not rebound after a click, so the listener tracks the state itself
        final boolean[] followState = {isFollowed};
        followTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch updates FollowManager, the model, the holder, and the label's text
                // and color, then logs the change as "del" or "add".
                if (followState[0]) {
                    FollowManager.getInstance().unfollow(gameInfo.getId());
                    gameInfo.setFollowed(false);
                    followState[0] = false;
                    followTV.setText("+关注");
                    followTV.setTextColor(App.getApp().getResources().getColor( R.color.commentator_video_sort_selected ));
                    Stat.getInstance().followClick(gameInfo.getId(),gameInfo.getInfotype(),"del","主播排行");
                } else {
                    FollowManager.getInstance().follow(gameInfo.getId());
                    gameInfo.setFollowed(true);
                    followState[0] = true;
                    followTV.setText("已关注");
                    followTV.setTextColor(App.getApp().getResources().getColor( R.color.commentator_video_sort_default ));
                    Stat.getInstance().followClick(gameInfo.getId(),gameInfo.getInfotype(),"add","主播排行");
                }
            }
        });
    }

    private void bindRankingItem(RecyclerViewHolder helper, RankingItem<Object> item) {
        final GameInfo gameInfo = (GameInfo) item.getData();
        // the top three are shown in the header, so the list starts at rank 4
        helper.setText(R.id.rank_textView, (helper.getPosition() + 3) + "");

        // The same popularity rule as the header applies here, but the label and its border view
        // are toggled together through the holder.
        if (!TextUtils.isEmpty(gameInfo.getRenqi()) && (TextUtils.isEmpty(gameInfo.getRenqi()) || !gameInfo.getRenqi().equals("0"))) {
            helper.setInvisible(R.id.renqi_textView, true);
            helper.setInvisible(R.id.border, true);
            helper.setText(R.id.renqi_textView, "人气"+gameInfo.getRenqi());
        } else {
            helper.setInvisible(R.id.renqi_textView, false);
            helper.setInvisible(R.id.border, false);
        }
        helper.setText(R.id.title_textView, gameInfo.getCommentator());
        helper.setText(R.id.name_textView, gameInfo.getName());
        if (!TextUtils.isEmpty(gameInfo.getInvalid())) {
            if ("0".equals(gameInfo.getInvalid()) && "live".equals(gameInfo.getInfotype())) {
                helper.setBackgroundResource(R.id.live_status, R.drawable.icon_live);
                helper.setInvisible(R.id.live_status, true);
            } else {
                helper.setInvisible(R.id.live_status, false);
            }

        } else {
            helper.setInvisible(R.id.live_status, false);
        }

        String avatar = null;
        if (TextUtils.isEmpty(gameInfo.getRawcommentatorimage())) {
            avatar = gameInfo.getAvatar();
        } else {
            avatar = gameInfo.getRawcommentatorimage();
        }
        if (!TextUtils.isEmpty(avatar)) {
            // Plain rows use the shared circle crop, with no border.
            helper.setImageUrlWithOptions(R.id.commentator_image_imageView, avatar, imageTransform);
        }
        boolean isFollowed = FollowManager.getInstance().isFollowing(gameInfo.getId());
        gameInfo.setFollowed(isFollowed);
        // An unfollowed plain row reads 关注, whereas the header uses +关注.
        helper.setText(R.id.follow_textView, isFollowed ? "已关注" : "关注");
        if (isFollowed) {
            helper.setTextColor(R.id.follow_textView, App.getApp().getResources().getColor( R.color.commentator_video_sort_default ));
        } else {
            helper.setTextColor(R.id.follow_textView, App.getApp().getResources().getColor( R.color.commentator_video_sort_selected ));
        }

        // A snapshot of the follow state at bind time. It stays current because a follow click
        // rebinds every row.
        final boolean finalIsFollowed = isFollowed;
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.play(context2, gameInfo, "主播排行");
                PingBack.getInstance().anchorRankingAnchorClick(gameInfo.getName(), gameInfo.getId());
            }
        });
        helper.setTagAndOnClickListener(R.id.follow_textView, gameInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GameInfo is read back from the view's tag_second tag rather than from the
                // captured local.
                GameInfo gameInfo = (GameInfo) v.getTag(R.id.tag_second);

                if (finalIsFollowed) {
                    FollowManager.getInstance().unfollow(gameInfo.getId());
                    gameInfo.setFollowed(false);

                } else {
                    FollowManager.getInstance().follow(gameInfo.getId());
                    gameInfo.setFollowed(true);
                }
                // Rebinding every row re-reads FollowManager, so this row's label, color and
                // finalIsFollowed pick up the new state.
                notifyDataSetChanged();

            }
        });
    }
}
