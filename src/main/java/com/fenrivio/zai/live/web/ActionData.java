package com.fenrivio.zai.live.web;

/**
 * 网页通过 type 200 动作传来的分享内容
 */
public class ActionData {
    private String name;
    private String excerpt;
    private String share_url;
    private String small_url;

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
}
