/*
 * Sends a commentator follow or unfollow to the server and applies it locally only when the answer
 * comes back as Boolean.TRUE. Applying it means setting the GameInfo's followed flag, updating the
 * follow table through FollowDao, and broadcasting the item with its list position. toggleFollow
 * comes first. Its position returns in the answer's params as "tag", and the answer's "operate"
 * parameter decides the direction. RowFollowCallback joins the two for list screens by turning the
 * tag back into a row and calling handleFollowResult.
 */
package com.evrovan.gameworld.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.ApiResponse;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.util.List;

/**
 * Follow and unfollow of a commentator: the request to the server, then, once the server has
 * done it, the item's state, the local follow table and the follow broadcast every list listens
 * to.
 */
public class CommentatorActionHelper {

    /**
     * Tag under which follow requests are queued in RequestManager.
     */
    private static final String TAG = CommentatorActionHelper.class.getSimpleName();

    /**
     * Action of the broadcast sent after every applied change; receivers read EXTRA_POSITION,
     * "follow_need_refresh_ui" and the serialized item under "intent_game_info".
     */
    private static final String ACTION_FOLLOW_CHANGED = "com.evrovan.gameworld.change.followUnFollow.commentator.action";
    private static final String EXTRA_POSITION = "com.evrovan.gameworld.position.followUnFollow.commentator.action";

    /**
     * Unfollows a followed commentator, follows any other. position comes back as the "tag"
     * parameter of the answer; from names the screen for the statistics.
     */
    public static void toggleFollow(GameInfo gameInfo, int position, ActionCallback callback, String from) {
        gameInfo.formatIds();
        // The direction is the opposite of the item's current flag, so a followed item sends an
        // unfollow (follow = false).
        boolean follow = !gameInfo.isFollowed();
        // The live id is preferred; the plain id is used only when the live id is null or empty.
        String id = TextUtils.isEmpty(gameInfo.getLiveid()) ? gameInfo.getId() : gameInfo.getLiveid();
        ApiRequest<Boolean> request = RequestFactory.createFollowRequest(id, follow, position, callback);
        RequestManager.getInstance().addRequest(request, TAG);
        // Statistics are recorded when the request is queued, before any answer, so a request that
        // later fails is still counted as "add" or "del".
        Stat.getInstance().anchorFollow(gameInfo.getCommentator(), gameInfo.getJsid(), gameInfo.getLiveid(),
                follow ? "add" : "del", from);
    }

    /**
     * Applies an answer of {@link #toggleFollow}: when the server did it, marks gameInfo followed
     * or not, adds it to or removes it from the follow table and broadcasts the change with
     * position (refreshUi goes along as "follow_need_refresh_ui"). Returns whether the server did
     * it; a null gameInfo changes nothing.
     */
    public static boolean handleFollowResult(ApiResponse response, Object result, Context context,
                                             GameInfo gameInfo, boolean refreshUi, int position) {
        // Nothing is stored or broadcast unless the result is exactly Boolean.TRUE; a null, false
        // or non-Boolean result returns false.
        if (gameInfo == null || !Boolean.TRUE.equals(result)) {
            return false;
        }
        // The direction comes from the answer's "operate" parameter, not from the item's current
        // flag, and any value other than "add" counts as an unfollow; response and its params must
        // be non-null here.
        boolean followed = "add".equals(response.getParams().get("operate"));
        gameInfo.setFollowed(followed);
        FollowDao dao = new FollowDao(context, GameInfo.class);
        if (followed) {
            dao.followToDb(gameInfo);
        } else {
            dao.deleteItem(gameInfo);
        }

        // The broadcast goes out only after the table is updated, so a receiver that rereads the
        // table sees the change.
        Intent intent = new Intent(ACTION_FOLLOW_CHANGED);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("follow_need_refresh_ui", refreshUi);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_game_info", gameInfo);
        intent.putExtras(bundle);
        BroadcastUtils.sendBroadcast(context, intent);
        return true;
    }

    /**
     * The answer of a follow or unfollow sent from a list row: hands it to
     * {@link #handleFollowResult}, which stores it and broadcasts the change; the row is found
     * again in {@link #rows()} by the tag the request was sent with.
     */
    public abstract static class RowFollowCallback implements ActionCallback {
        /** The list's rows as they are now. */
        protected abstract List<GameInfo> rows();

        @Override
        public void onActionResult(ApiResponse response, Object result) {
            // A missing response, result or params ends silently, with no toast; an empty tag
            // below does the same.
            if (response == null || result == null || response.getParams() == null) {
                return;
            }
            String tag = response.getParams().get("tag");
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // The tag is the position given to toggleFollow; for example, tag "3" picks
            // rows().get(3) from the rows as they are now.
            int index = Integer.parseInt(tag);
            List<GameInfo> data = rows();
            // An index outside the current rows is ignored without a toast; the failure toast
            // shows only when the row exists and handleFollowResult returned false.
            if (index >= 0 && index < data.size()
                    && !handleFollowResult(response, result, Application.getInstance(), data.get(index), true, index)) {
                ToastUtils.show(Application.getInstance(), false, "操作失败!");
            }
        }

        /**
         * Network errors only show a toast; no flag, table or broadcast changes, so the row keeps
         * its old state.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null) {
                ToastUtils.showToast(Application.getInstance(), false, "网络状态异常，请检查网络设置");
            }
        }
    }
}
