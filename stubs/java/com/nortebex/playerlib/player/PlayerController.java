// Stand-in for the relocated GSY-style player option builder (no registry serves it).
package com.nortebex.playerlib.player;

import android.view.View;

import com.nortebex.playerlib.listener.VideoAllCallBack;
import com.nortebex.playerlib.video.StandardGSYVideoPlayer;

import java.util.Map;

/**
 * Collects player options and applies them all to a player in build.
 */
public class PlayerController {

    private View thumbImageView;
    private String url;
    /**
     * True when url is the item's page url rather than a stream url.
     */
    private boolean pageUrl;
    private String videoTitle;
    private boolean cacheWithPlay;
    private boolean isTouchWiget = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private String playTag = "";
    private Map<String, String> mapHeadData;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private int playPosition = -22;
    private VideoAllCallBack videoAllCallBack;

    public PlayerController setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public PlayerController setThumbImageView(View thumbImageView) {
        this.thumbImageView = thumbImageView;
        return this;
    }

    public PlayerController setUrl(String url, boolean pageUrl) {
        this.url = url;
        this.pageUrl = pageUrl;
        return this;
    }

    public PlayerController setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public PlayerController setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public PlayerController setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public PlayerController setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public PlayerController setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public PlayerController setMapHeadData(Map<String, String> mapHeadData) {
        this.mapHeadData = mapHeadData;
        return this;
    }

    public PlayerController setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public PlayerController setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public PlayerController setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public PlayerController setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setIsTouchWiget(isTouchWiget);
        player.setRotateViewAuto(rotateViewAuto);
        player.setLockLand(lockLand);
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedLockFull(needLockFull);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setUp(url, cacheWithPlay, null, mapHeadData, videoTitle);
    }
}
