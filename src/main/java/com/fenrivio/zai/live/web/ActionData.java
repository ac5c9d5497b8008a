/*
 * Holds a web page's action data as plain strings behind getters, with no setters or constructor,
 * so every field stays null unless it is filled without the class's own methods. Counts, times and
 * picture sizes are strings as well, so callers parse them and must handle null or non-numeric
 * text.
 */
package com.fenrivio.zai.live.web;

/**
 * 网页通过 type 200 动作传来的分享内容; a type 101 action also names the video to play
 * (video_url) and the older pages send the whole article: its counts, author and picture size,
 * and the script to run once a share succeeded (callback).
 */
public class ActionData {
    private String name;
    private String excerpt;
    private String share_url;
    private String small_url;
    private String key_id;
    private String page_type;
    private String content;
    /**
     * The four counts are text; none is checked or converted here.
     */
    private String agree_count;
    private String collect_count;
    private String hate_count;
    private String see_count;
    private String push_time;
    private String video_url;
    private String user_id;
    private String user_name;
    private String user_icon;
    private String callback;
    /**
     * Width and height are separate texts, and either one may be null.
     */
    private String small_width;
    private String small_height;

    public String getName() {
        return name;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getPage_type() {
        return page_type;
    }

    public String getContent() {
        return content;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getHate_count() {
        return hate_count;
    }

    public String getSee_count() {
        return see_count;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getCallback() {
        return callback;
    }

    public String getSmall_width() {
        return small_width;
    }

    public String getSmall_height() {
        return small_height;
    }
}
