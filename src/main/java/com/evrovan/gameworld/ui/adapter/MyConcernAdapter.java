/*
 * Holds a private flat list of GameInfo rows and shows each with the layout named by its itemType,
 * which also serves as its view type, so onCreateViewHolder inflates that id directly.
 * onBindViewHolder sends followed and recommended rows to their own binders, which wire follow,
 * reminder, open and slide actions. Follow changes go through CommentatorActionHelper.toggleFollow
 * with followCallback, whose rows() hands it this same list. Rows open one at a time through
 * deleteManager, which setScrollStateHolder may swap, so it should be set before rows are bound.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.anchor.ClickToDeleteManager;
import com.fenrivio.zai.live.view.ClickToDeleteItem;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.follow.CommentatorActionHelper;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.fragment.TabMyConcernFragment;
import com.evrovan.gameworld.ui.view.ScrollStateHolder;
import com.evrovan.gameworld.utils.ADClickHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The "my follows" list: one flat list of GameInfo rows whose itemType is the layout they use
 * (section titles, notices, followed anchors, recommended anchors, a closing blank), drawn like the
 * current "my anchors" list.
 * <ul>
 * <li>A followed anchor (my_concern_live_whole) opens its live room when on air, else its page; its
 * "more" button slides out an unfollow button, and its switch turns its live reminder on or off.</li>
 * <li>A recommended anchor (my_concern_rec_item) goes to the OnItemClickListener; its follow mark
 * follows the anchor.</li>
 * <li>The no-follows notice asks the host to show the ranking.</li>
 * </ul>
 * Follow and unfollow are sent with the row's position as tag; the follow broadcast that follows
 * lets the fragment redraw or move the row.
 */
public class MyConcernAdapter extends RecyclerView.Adapter<MyConcernAdapter.Holder> {

    /**
     * Told the position of a tapped recommended anchor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Sent as the referral source both when a live room opens and when an anchor page opens.
     */
    private static final String REFER = "myfollow";

    private final Activity activity;
    /**
     * May be null; reminder and follow states then come from the GameInfo itself and reminder taps
     * are not stored.
     */
    private final FollowDao followDao;
    /**
     * Held weakly and read only on tap; a cleared reference makes the notice tap do nothing.
     */
    private final WeakReference<TabMyConcernFragment.OnFragmentInteractionListener> interactionListener;
    /** Keeps at most one followed row open; the screen's ScrollStateHolder once it is set. */
    private ClickToDeleteManager deleteManager = new ClickToDeleteManager();
    private List<GameInfo> data = new ArrayList<GameInfo>();
    /**
     * Null means taps on recommended rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public MyConcernAdapter(Activity activity, FollowDao followDao,
                            WeakReference<TabMyConcernFragment.OnFragmentInteractionListener> interactionListener) {
        this.activity = activity;
        this.followDao = followDao;
        this.interactionListener = interactionListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The screen's record of open rows, kept across list rebuilds.
     */
    public void setScrollStateHolder(ScrollStateHolder scrollStateHolder) {
        // Null keeps the current manager; rows already bound keep the old manager as their
        // open-or-close listener until they are rebound.
        if (scrollStateHolder != null) {
            this.deleteManager = scrollStateHolder;
        }
    }

    /**
     * Replaces the rows with a copy of the given list and redraws.
     */
    public void setData(List<GameInfo> rows) {
        // A copy, so later edits to the caller's list do not change rows.
        data = new ArrayList<GameInfo>();
        if (rows != null) {
            data.addAll(rows);
        }
        // Any open row belongs to the old list, so all are closed before the redraw.
        deleteManager.closeAll();
        notifyDataSetChanged();
    }

    public List<GameInfo> getData() {
        return data;
    }

    /**
     * Removes the row of this anchor (rows match by id).
     */
    public void removeItem(GameInfo info) {
        // indexOf goes by GameInfo.equals; an anchor not listed changes nothing.
        int index = data.indexOf(info);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
            // Rows after the removed one move up; rebinding them refreshes the position tag each
            // followed row carries for the delete manager.
            notifyItemRangeChanged(index, data.size() - index);
        }
    }

    /**
     * Adds an anchor at the end of the list, above the closing blank row. An anchor no longer
     * followed comes back as a recommended row, with its follow mark.
     */
    public void addItem(GameInfo info) {
        // Only a followed-row entry whose follow flag is off becomes a recommended row; any other
        // type is inserted as it is.
        if (info.getItemType() == R.layout.my_concern_live_whole && !info.isFollowed()) {
            info.setItemType(R.layout.my_concern_rec_item);
        }
        int index = data.size();
        // Keeps the blank row last: with rows title, anchor, blank the new entry goes to index 2
        // and the blank moves to 3.
        if (index > 0 && data.get(index - 1).getItemType() == R.layout.my_concern_blank) {
            index--;
        }
        data.add(index, info);
        notifyItemInserted(index);
        // Rebinds from the insert point down so moved rows get their new position tags.
        notifyItemRangeChanged(index, data.size() - index);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row's layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Must be a layout resource id because onCreateViewHolder inflates it; a type with no
        // branch in onBindViewHolder is shown as inflated, with nothing bound.
        return data.get(position).getItemType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id, so an itemType that is not a layout resource fails here.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GameInfo info = data.get(position);
        int type = info.getItemType();
        // Both title layouts share R.id.title and take the text from the row's name.
        if (type == R.layout.my_concern_main_divider || type == R.layout.my_concern_sub_divider) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(info.getName());
        } else if (type == R.layout.my_concern_no_concern_header) {
            // The listener reads the weak reference only at tap time, so a host that has gone
            // makes the tap do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabMyConcernFragment.OnFragmentInteractionListener listener =
                            interactionListener != null ? interactionListener.get() : null;
                    if (listener != null) {
                        listener.onFragmentInteraction();
                    }
                }
            });
        } else if (type == R.layout.my_concern_live_whole) {
            bindFollowedItem(holder, info, position);
        } else if (type == R.layout.my_concern_rec_item) {
            bindRecommendItem(holder, info);
        }
    }

    private void bindFollowedItem(final Holder holder, final GameInfo info, int position) {
        // The followed layout's root must be a ClickToDeleteItem or this cast throws.
        final ClickToDeleteItem item = (ClickToDeleteItem) holder.itemView;
        // The delete manager tells rows apart by this tag.
        item.setTag(position);
        item.setOnItemOpenOrCloseListener(deleteManager);
        // Called on every bind because the view may come from a recycled row that was slid open.
        item.reset();

        loadAvatar((ImageView) item.findViewById(R.id.content_avator), info);
        ((TextView) item.findViewById(R.id.content_avator_name)).setText(info.getCommentator());
        TextView gameName = (TextView) item.findViewById(R.id.content_game_name);
        // Computed once for both the status tag and the line under the name.
        boolean onAir = isOnAir(info);
        setLiveStatus((TextView) item.findViewById(R.id.content_live_status), onAir);
        // Off air, the game gives way to the number of videos when there is one.
        if (!onAir && !TextUtils.isEmpty(info.getVideonum())) {
            // The count is shown as stored with the videos suffix, e.g. 12 shows as 12个视频.
            gameName.setText(info.getVideonum() + "个视频");
        } else {
            gameName.setText(info.getName());
        }

        // The anchor's live reminder, as the follow table holds it; a tap stores the new state.
        final ToggleButton pushSwitch = (ToggleButton) item.findViewById(R.id.content_push_switch);
        // When a follow table is given, its stored state wins over the entry's own.
        pushSwitch.setChecked(followDao != null ? followDao.isOpenPushSwitch(info) : info.isOpenPush());
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when the click arrives, so its new state is
                // stored: checked gives "1", unchecked "0".
                info.setPushswitch(pushSwitch.isChecked() ? "1" : "0");
                if (followDao != null) {
                    followDao.setPushSwitch(info);
                }
                // Reported even when no table stores the change.
                Stat.getInstance().anchorPushSwitch(info.getCommentator(), info.getLiveid(), info.getPushswitch());
            }
        });

        item.findViewById(R.id.content_open_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isClosed()) {
                    item.open();
                } else {
                    item.close();
                }
                // Closing the others after the toggle keeps at most one row open, including the
                // one just opened.
                deleteManager.closeOthers(item);
            }
        });
        item.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a row shows its unfollow button, a tap only closes it.
                if (deleteManager.hasOpenItems()) {
                    deleteManager.closeAll();
                } else {
                    // getAdapterPosition is read at tap time, so the position is current even if
                    // rows moved since binding.
                    openFollowedAnchor(info, holder.getAdapterPosition());
                }
            }
        });
        item.findViewById(R.id.hide_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the call so the unfollow button does not stay out, whatever the
                // result.
                item.close();
                // Passes the current position and this screen's source label; the result arrives
                // in followCallback.
                CommentatorActionHelper.toggleFollow(info, holder.getAdapterPosition(), followCallback, "my_follow");
            }
        });
    }

    private void bindRecommendItem(final Holder holder, final GameInfo info) {
        View itemView = holder.itemView;
        loadAvatar((ImageView) itemView.findViewById(R.id.commentator_image_imageView), info);
        ((TextView) itemView.findViewById(R.id.title_textView)).setText(info.getCommentator());
        ((TextView) itemView.findViewById(R.id.name_textView)).setText(info.getName());
        ((TextView) itemView.findViewById(R.id.desc_textView)).setText(info.getJsdesc());
        setLiveStatus((TextView) itemView.findViewById(R.id.live_status), isOnAir(info));

        TextView renqi = (TextView) itemView.findViewById(R.id.renqi_textView);
        // Shown only when set and not "0"; INVISIBLE rather than GONE keeps the row's layout the
        // same either way.
        boolean showRenqi = !TextUtils.isEmpty(info.getRenqi()) && !"0".equals(info.getRenqi());
        renqi.setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        itemView.findViewById(R.id.border).setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        renqi.setText(showRenqi ? "人气" + info.getRenqi() : "");

        // Read on every bind and written back to the entry, so the entry and the mark agree before
        // toggleFollow reads the entry.
        boolean followed = followDao != null ? followDao.isFollowed(info) : info.isFollowed();
        info.setFollowed(followed);
        ((TextView) itemView.findViewById(R.id.follow_textView)).setText(followed ? "已关注" : "关注");
        ((ImageView) itemView.findViewById(R.id.follow_imageView))
                .setImageResource(followed ? R.drawable.my_concern_yes : R.drawable.my_concern_no);

        itemView.findViewById(R.id.follow_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current adapter position and the recommended-row source label.
                CommentatorActionHelper.toggleFollow(info, holder.getAdapterPosition(), followCallback, "my_follow_recommend");
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes when the row is tapped while being removed or before layout;
                // the tap is dropped then.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * An anchor on air plays its live room; one off air opens its page.
     */
    private void openFollowedAnchor(GameInfo info, int position) {
        // On air goes to ADClickHandler with the position; off air opens CommentatorActivity with
        // the entry, its position and the referral.
        if (isOnAir(info)) {
            ADClickHandler.handleClick(activity, info, position, REFER);
        } else {
            Intent intent = new Intent(activity, CommentatorActivity.class);
            intent.putExtra("intent_game_info", info);
            intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position);
            intent.putExtra("pingback_refer_type_intent_key", REFER);
            activity.startActivity(intent);
        }
    }

    private static boolean isOnAir(GameInfo info) {
        // Needs both an invalid flag of "0" and the live infotype; a video entry, or a live entry
        // flagged otherwise, counts as off air.
        return "0".equals(info.getInvalid()) && "live".equals(info.getInfotype());
    }

    private static void setLiveStatus(TextView view, boolean onAir) {
        view.setText(onAir ? "直播中" : "休息中");
        // Text and background are both set each time so a recycled tag does not keep the other
        // state.
        view.setBackgroundResource(onAir ? R.drawable.live_tag_bg : R.drawable.no_live_tag_bg);
    }

    /**
     * The avatar, else the raw commentator image, cut round.
     */
    private static void loadAvatar(ImageView view, GameInfo info) {
        // An empty avatar falls back to the raw commentator image; the placeholder and error
        // drawables cover a missing or failing image.
        String url = TextUtils.isEmpty(info.getAvatar()) ? info.getRawcommentatorimage() : info.getAvatar();
        Glide.with(view).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_no_head_image)
                        .error(R.drawable.ic_no_head_image))
                .into(view);
    }

    /**
     * Built once per adapter; rows() returns the current data field, so it sees the list that
     * setData installed last, not the one present when the callback was made.
     */
    private final ActionCallback followCallback = new CommentatorActionHelper.RowFollowCallback() {
        @Override
        protected List<GameInfo> rows() {
            return data;
        }
    };

    /**
     * Plain holder; views are looked up by id at each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
