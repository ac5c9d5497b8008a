/*
 * Binds the rows of the "my follows" list, which has eight view types. Types 1 and 2 show a string
 * title. Type 3 is a followed-anchor row inside a swipe-to-delete item. Type 4 is a recommended
 * game row with a follow button. Types 5 to 8 only inflate their layouts. All type-3 rows share
 * one ClickToDeleteManager, so a tap on a row's content closes any open row instead of starting
 * playback. Unfollowing removes the row from data and notifies the RecyclerView. Following a
 * recommendation rebinds that row.
 */
package com.fenrivio.zai.live.feature.attention.anchor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.ClickToDeleteItem;

public class MyAnchorAdapter extends BaseRecyclerAdapter<AnchorItem<Object>> {
    private static final String TAG2 = MyAnchorAdapter.class.getCanonicalName();

    /**
     * Returns the adapter's canonical class name string, not a number.
     */
    @Override
    public String getLoadMoreCount() {
        return TAG2;
    }

    /**
     * Receives taps on recommendation rows (rl_item), which are tagged with their GameInfo.
     */
    View.OnClickListener clickListener;
    /**
     * One manager is shared by every type-3 row, so opening one row can close the others.
     */
    ClickToDeleteManager manager;

    public MyAnchorAdapter(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        this.manager = new ClickToDeleteManager();

        // These integer keys are the values that AnchorItem.getItemType() returns in convert.
        addItemType(1, R.layout.my_concern_main_divider);
        addItemType(2, R.layout.my_concern_sub_divider);
        addItemType(3, R.layout.my_concern_live_whole);
        addItemType(4, R.layout.my_concern_rec_item);
        addItemType(5, R.layout.my_concern_rec_divider);
        addItemType(6, R.layout.my_concern_no_concern_header);
        addItemType(7, R.layout.my_concern_all_offline);
        addItemType(8, R.layout.my_concern_blank);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, AnchorItem<Object> item) {
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.title, (String) item.getData());
                break;
            case 2:
                holder.setText(R.id.title, (String) item.getData());
                break;

            case 3:
                bindDeleteItem(holder, item);
                break;

            case 4:
                bindGameItem(holder, item);
                break;

            default:
                break;
        }

    }

    private void bindGameItem(final RecyclerViewHolder holder, AnchorItem<Object> item) {
        final GameInfo info = (GameInfo) item.getData();
        // The position is captured once at bind time and reused by the follow click to refresh
        // this row.
        int position = holder.getAdapterPosition();
        holder.setTagAndOnClickListener(R.id.rl_item, info, clickListener);
        // The popularity label and border show only when renqi is non-empty and not "0". For
        // example, "1200" shows "人气1200", while "" or "0" hides both.
        if(!TextUtils.isEmpty(info.getRenqi())&&(TextUtils.isEmpty(info.getRenqi())||!info.getRenqi().equals("0"))){
            holder.setInvisible(R.id.renqi_textView,true);
            holder.setInvisible(R.id.border,true);
            holder.setText(R.id.renqi_textView,"人气"+info.getRenqi());//设置人气显示和标志
        }else {
            holder.setInvisible(R.id.renqi_textView,false);
            holder.setInvisible(R.id.border,false);
        }
        holder.setText(R.id.title_textView,  info.getCommentator());
        holder.setText(R.id.name_textView, info.getName());
        holder.setText(R.id.desc_textView, info.getJsdesc());

        // The row is live only when invalid is exactly "0" and infotype is "live". An empty
        // invalid, or any other combination, shows the resting tag.
        if (!TextUtils.isEmpty(info.getInvalid())) {
            if ("0".equals(info.getInvalid()) && "live".equals(info.getInfotype())) {
                setLiveStatus((TextView) holder.findView(R.id.live_status), true);
            } else {
                setLiveStatus((TextView) holder.findView(R.id.live_status), false);
            }
        } else {
            setLiveStatus((TextView)  holder.findView(R.id.live_status), false);
        }

        // Falls back to the raw commentator image when no avatar is set.
        holder.setImageUrlWithOptions(R.id.commentator_image_imageView, TextUtils.isEmpty(info.getAvatar()) ? info.getRawcommentatorimage() : info.getAvatar(),  new CircleCrop());

        // Follow state is read from FollowManager on each bind and written into the GameInfo, so
        // the row reflects follows made elsewhere.
        boolean isF = FollowManager.getInstance().isFollowing(info.getId());
        info.setFollowed(isF);
        holder.setText(R.id.follow_textView,  isF ? "已关注" : "关注");
        holder.setImageResource(R.id.follow_imageView, isF ? R.drawable.my_concern_yes : R.drawable.my_concern_no);

        // Only unfollowed rows get a handler. After a follow, notifyItemChanged rebinds the row,
        // which then takes the else branch and clears the listener.
        if(!isF)
        holder.setTagAndOnClickListener(R.id.follow_imageView, info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the GameInfo from the tag_second slot, the same slot that every click
                    // handler here reads.
                    GameInfo tag = (GameInfo) v.getTag(R.id.tag_second);
                    FollowManager.getInstance().follow(tag.getId());
                    tag.setFollowed(true);
                    notifyItemChanged(position);
                    Stat.getInstance().followClick(info.getId(),info.getInfotype(),"add","我的关注");
                }
            });
        else
            holder.findView(R.id.follow_imageView).setOnClickListener(null);
    }

    /**
     * Binds a followed anchor inside a ClickToDeleteItem whose hidden action unfollows the anchor
     * and removes the row.
     */
    private void bindDeleteItem(final RecyclerViewHolder holder, final AnchorItem<Object> item) {
        GameInfo info = (GameInfo) item.getData();
        final GameInfo info1 = (GameInfo) item.getData();
        int position = holder.getAdapterPosition();
        // The position tag is what closeOthers uses to tell rows apart. reset() is called on every
        // bind because the recycled view may carry state from the row it showed before.
        ClickToDeleteItem orCloseListener = (ClickToDeleteItem) holder.findView(R.id.live_item_whole);
        orCloseListener.setTag(position);
        orCloseListener.setOnItemOpenOrCloseListener(manager);
        orCloseListener.reset();

        holder.setImageUrlWithOptions(R.id.content_avator, TextUtils.isEmpty(info.getAvatar()) ? info.getRawcommentatorimage() : info.getAvatar(),  new CircleCrop());
        holder.setText(R.id.content_game_name,  info.getName());

        if (!TextUtils.isEmpty(info.getInvalid())) {
            if ("0".equals(info.getInvalid()) && "live".equals(info.getInfotype())) {
                setLiveStatus((TextView) holder.findView(R.id.content_live_status), true);
            } else {
                setLiveStatus((TextView) holder.findView(R.id.content_live_status), false);
                // When the row is not live and a video count is given, the count replaces the game
                // name. For example, "12" shows "12个视频".
                if (!TextUtils.isEmpty(info.getVideonum())) {
                   holder.setText(R.id.content_game_name, info.getVideonum() + "个视频");
                }
            }
        } else {
            setLiveStatus((TextView)  holder.findView(R.id.content_live_status), false);
            if (!TextUtils.isEmpty(info.getVideonum())) {
                holder.setText(R.id.content_game_name, info.getVideonum() + "个视频");
            }
        }

        holder.setText(R.id.content_avator_name,  info.getCommentator());

        // Toggles this row, then closes every other open row.
        holder.setTagAndOnClickListener(R.id.content_open_more, orCloseListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickToDeleteItem mItem= (ClickToDeleteItem) v.getTag(R.id.tag_second);
                    if (mItem.isClosed()) {
                        mItem.open();
                    } else {
                        mItem.close();
                    }
                    if (MyAnchorAdapter.this.manager != null) {
                        MyAnchorAdapter.this.manager.closeOthers(mItem);
                    }
                }
            });

        // A content tap first dismisses any open row and plays only when nothing was open. This
        // way, closing a swiped row never also starts playback.
        holder.setTagAndOnClickListener(R.id.content, info1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyAnchorAdapter.this.manager != null && MyAnchorAdapter.this.manager.hasOpenItems()) {
                    MyAnchorAdapter.this.manager.closeAll();
                    return;
                } else {
                    JumpUtil.play(v.getContext(), info1,"我的关注");
                    return;
                }
            }
        });

        // Closes the row, removes its item from the list, and then unfollows the anchor and logs a
        // "del" event.
        holder.setTagAndOnClickListener(R.id.hide_cancel_follow, orCloseListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClickToDeleteItem) v.getTag(R.id.tag_second)).close();
                setLoadMoreListener(item);
                FollowManager.getInstance().unfollow(info1.getId());
                info1.setFollowed(false);
                Stat.getInstance().followClick(info1.getId(),info1.getInfotype(),"del","我的关注");
            }
        });
    }

    private void setLiveStatus(TextView textView, boolean isLive) {
        if(isLive) {
            textView.setText("直播中");
            textView.setBackgroundResource(R.drawable.live_tag_bg);
        }else {
            textView.setBackgroundResource(R.drawable.no_live_tag_bg);
            textView.setText("休息中");
        }
    }

    /**
     * Removes the given item from data. indexOf uses equals, so the first equal item is the one
     * removed, and an item that is not present changes nothing. Rows from that index on are
     * rebound so that their position tags match again.
     */
    public void setLoadMoreListener(AnchorItem<Object> item) {
        if (data != null) {
            int index = data.indexOf(item);
            if (index >= 0 && index < data.size()) {
                data.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, data.size());
            }
        }
    }

    /**
     * The index must be within 0 to size, as List.add requires. Otherwise add throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int index, AnchorItem<Object> item) {
        if (data != null) {
            data.add(index, item);
            notifyItemInserted(index);
        }
    }

}
