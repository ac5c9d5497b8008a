/*
 * Carries a push message's name, content, int type, detail URL, hideTitle string and live id list;
 * only name and content can be changed once the object is built.
 */
package com.fenrivio.zai.live.push;

import java.util.List;

/**
 * Push message body, parsed from the message JSON by Gson.
 */
public class PushAction {
    private String name;
    private String content;
    private int type;
    private String detail_url;
    private String hideTitle;
    private List<String> liveids;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getHideTitle() {
        return hideTitle;
    }

    /**
     * Returns the stored list itself, or null when it is absent, so a caller that modifies it
     * changes this object's list.
     */
    public List<String> getLiveids() {
        return liveids;
    }
}
