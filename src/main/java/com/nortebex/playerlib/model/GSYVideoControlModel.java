/*
 * A plain holder that the player controls read: the content type is fixed at construction, and the
 * other fields are set afterwards through setters, all starting as null or false. The three
 * is-methods compare that type by exact, case-sensitive matches. So a null or unknown type makes
 * all three false, and at most one of them can be true.
 */
package com.nortebex.playerlib.model;

/**
 * What the player controls show for the current item. infotype is the server's content type:
 * "live", "video" or "short_video".
 */
public class GSYVideoControlModel {

    private String infotype;
    private String title;
    private String anchor;
    private String onlineViewers;
    /**
     * "1" danmaku on, "2" danmaku off; any other value hides the danmaku toggle.
     */
    private String danmakuSwitch;
    private boolean collected;
    private boolean followed;
    /**
     * This flag is separate from danmakuSwitch; nothing in this class keeps the two in step.
     */
    private boolean showBarrage;

    public GSYVideoControlModel(String infotype) {
        this.infotype = infotype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getOnlineViewers() {
        return onlineViewers;
    }

    public void setOnlineViewers(String onlineViewers) {
        this.onlineViewers = onlineViewers;
    }

    public String getDanmakuSwitch() {
        return danmakuSwitch;
    }

    public void setDanmakuSwitch(String danmakuSwitch) {
        this.danmakuSwitch = danmakuSwitch;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isShowBarrage() {
        return showBarrage;
    }

    public void setShowBarrage(boolean showBarrage) {
        this.showBarrage = showBarrage;
    }

    public boolean isLive() {
        return "live".equals(infotype);
    }

    public boolean isVideo() {
        return "video".equals(infotype);
    }

    public boolean isShortVideo() {
        return "short_video".equals(infotype);
    }
}
