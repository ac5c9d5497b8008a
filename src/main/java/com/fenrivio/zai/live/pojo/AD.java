/*
 * Ad record that can only be read: the fields have no setters, so values arrive through
 * deserialization or reflection, and every unset field stays null, 0 or false. Display code can
 * ask isOK whether the ad is usable, and toString renders the whole object, nested extra fields
 * included, as JSON.
 */
package com.fenrivio.zai.live.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class AD implements Serializable {

    private String id;
    private int position;
    private String channel;
    private int type;
    private String title;
    private String description;
    private String imageUrl;
    private String url;
    private int showTime;
    private ExtraFieldsBean extraFields;

    /**
     * The only condition checked is a non-empty image URL, so null and "" both give false; a
     * missing url, title or showTime does not make an ad unusable.
     */
    public boolean isOK() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getShowTime() {
        return showTime;
    }

    public ExtraFieldsBean getExtraFields() {
        return extraFields;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on every call; with Gson's default settings, null fields
        // are left out of the output.
        return new Gson().toJson(this);
    }

    /**
     * Serializable so that an AD holding a non-null extraFields can still be serialized; otherwise
     * writing the enclosing AD would fail.
     */
    public static class ExtraFieldsBean implements Serializable {

        private String firstPosition;

        public String getFirstPosition() {
            return firstPosition;
        }
    }
}
