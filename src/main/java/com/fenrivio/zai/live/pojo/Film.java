/*
 * Film record whose descriptive fields are read-only strings, with year kept as text rather than a
 * number; selected is the only field that can change after creation.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class Film implements Serializable {

    private String id;
    private String name;
    private String picurl;
    private String director;
    private String starring;
    private String style;
    private String year;
    private String zone;
    private String html5_url;
    /**
     * Starts false; because the class is Serializable and this field is not transient, a
     * serialized Film carries its current selection with it.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getDirector() {
        return director;
    }

    public String getStarring() {
        return starring;
    }

    public String getStyle() {
        return style;
    }

    public String getYear() {
        return year;
    }

    public String getZone() {
        return zone;
    }

    public String getHtml5_url() {
        return html5_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
