/*
 * Builds an AlertDialog with three fixed choices for a playing video. The stream address is worked
 * out once, before the dialog opens, from the line being played or the first detected video. The
 * copy and open-with choices both use this address and do nothing when it is empty. The share
 * choice passes the activity, the anchor menu and the bundle on to ShareUtils.
 */
package com.evrovan.gameworld.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.player_new.PlayerMenu;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.share.ShareUtils;
import com.sogo.detect.ResultData;

import java.util.List;

/**
 * The player's "share more" choice for a video: share its page with friends, copy the address of
 * the stream being played, or hand that stream to another player app.
 */
public class ShareDialogHelper {

    /**
     * Only static methods; no instances.
     */
    private ShareDialogHelper() {
    }

    /**
     * @param shareBundle the video page to share, as ShareUtils.share takes it; null leaves that
     *                    choice doing nothing
     * @param currentLine the stream being played; when empty the detected stream's first address
     */
    public static void show(final Activity activity, final PlayerMenu anchor, GameInfo gameInfo,
                            final Bundle shareBundle, String currentLine, ResultData resultData) {
        final String videoUrl = streamAddress(currentLine, resultData);
        String[] choices = {
                activity.getString(R.string.gw_view_share_friends),
                activity.getString(R.string.gw_view_copy_video_url),
                activity.getString(R.string.gw_view_open_other_player)};
        // With no gameInfo the title is null.
        new AlertDialog.Builder(activity)
                .setTitle(gameInfo != null ? gameInfo.getTitle() : null)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in choices, so the order of that array and the order
                        // of these cases must change together.
                        switch (which) {
                            case 0:
                                if (shareBundle != null) {
                                    ShareUtils.share(activity, anchor, shareBundle);
                                }
                                break;
                            case 1:
                                copy(activity, videoUrl);
                                break;
                            case 2:
                                openWithOtherPlayer(activity, videoUrl);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * A non-empty currentLine always wins; otherwise this returns the first entry of resultData's
     * videos, or null when there is no resultData or its list is null or empty.
     */
    private static String streamAddress(String currentLine, ResultData resultData) {
        if (!TextUtils.isEmpty(currentLine)) {
            return currentLine;
        }
        List<String> videos = resultData != null ? resultData.getVideos() : null;
        return videos != null && !videos.isEmpty() ? videos.get(0) : null;
    }

    private static void copy(Activity activity, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with plain text labelled video, then confirms with
        // a short toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("video", videoUrl));
        Toast.makeText(activity, R.string.gw_view_video_url_copied, Toast.LENGTH_SHORT).show();
    }

    private static void openWithOtherPlayer(Activity activity, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.gw_view_open_other_player)));
    }
}
