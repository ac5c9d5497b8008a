/*
 * Holds only the text field, which stays null when the page leaves it out.
 */
package com.nortebex.playerlib.pojo;

/**
 * One danmaku as the web page sends it, parsed with Gson.
 */
public class DanmakuFromJs {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
