/*
 * Serializable album record whose identity is its id alone: equals and hashCode look only at id,
 * so two instances with the same id match in sets, maps and list lookups even when their titles,
 * items or UI flags differ. Besides the data it carries, it holds mutable state that code changes
 * after loading: appColor, selected, the load-more marker with its tips, and the storenum and
 * userstored counters.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PlayAlbum implements Serializable {

    private String id;
    private String title;
    private String intro;
    private String type;
    private String tag;
    private String coverimage;
    private int appColor;
    private long publishtime;
    private String size;
    private int storenum;
    private int sukansize;
    private int userstored;
    private List<PlayAlbumCard> items;
    private boolean selected;
    /**
     * Marks an instance that stands for a list's load-more entry rather than a real album; because
     * equality uses only id, such an entry compares equal to any real album that shares its id.
     */
    private boolean thisIsLoadMoreItem;
    private String loadMoreTips;

    public PlayAlbum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public int getAppColor() {
        return appColor;
    }

    public void setAppColor(int appColor) {
        this.appColor = appColor;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public String getSize() {
        return size;
    }

    public int getStorenum() {
        return storenum;
    }

    public void setStorenum(int storenum) {
        this.storenum = storenum;
    }

    public int getSukansize() {
        return sukansize;
    }

    public int getUserstored() {
        return userstored;
    }

    public void setUserstored(int userstored) {
        this.userstored = userstored;
    }

    public List<PlayAlbumCard> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isThisIsLoadMoreItem() {
        return thisIsLoadMoreItem;
    }

    public void setThisIsLoadMoreItem(boolean thisIsLoadMoreItem) {
        this.thisIsLoadMoreItem = thisIsLoadMoreItem;
    }

    public String getLoadMoreTips() {
        return loadMoreTips;
    }

    public void setLoadMoreTips(String loadMoreTips) {
        this.loadMoreTips = loadMoreTips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain PlayAlbum, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        PlayAlbum playAlbum = (PlayAlbum) o;
        // Objects.equals treats two null ids as equal, so all albums without an id equal one
        // another; Objects.hash(id) gives them the same hash, which keeps hashCode consistent with
        // equals.
        return Objects.equals(id, playAlbum.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
