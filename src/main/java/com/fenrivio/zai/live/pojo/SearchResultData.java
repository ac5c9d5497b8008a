/*
 * Holds one search response split into three paged sections, video, anchor and live, each a
 * PageItem of GameInfo lists. The has*Data checks tell whether a section has at least one item,
 * and the has*MoreData checks tell whether another page may follow, so callers can decide per
 * section what to show and whether to load further.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.List;

public class SearchResultData implements Serializable {
    private PageItem<List<GameInfo>> video;
    private PageItem<List<GameInfo>> anchor;
    private PageItem<List<GameInfo>> live;

    /**
     * Stays -1 unless the response or a caller sets it.
     */
    private int rec_tab = -1;

    public PageItem<List<GameInfo>> getVideo() {
        return video;
    }

    public void setVideo(PageItem<List<GameInfo>> video) {
        this.video = video;
    }

    public PageItem<List<GameInfo>> getAnchor() {
        return anchor;
    }

    public void setAnchor(PageItem<List<GameInfo>> anchor) {
        this.anchor = anchor;
    }

    public PageItem<List<GameInfo>> getLive() {
        return live;
    }

    public void setLive(PageItem<List<GameInfo>> live) {
        this.live = live;
    }

    public int getRec_tab() {
        return rec_tab;
    }

    public void setRec_tab(int rec_tab) {
        this.rec_tab = rec_tab;
    }

    /**
     * False when the section is null, its list is null or the list is empty; true only with one or
     * more items.
     */
    public boolean hasVideoData() {
        return video != null && video.getData_list() != null && video.getData_list().size() > 0;
    }

    public boolean hasAnchorData() {
        return anchor != null && anchor.getData_list() != null && anchor.getData_list().size() > 0;
    }

    public boolean hasLiveData() {
        return live != null && live.getData_list() != null && live.getData_list().size() > 0;
    }

    /**
     * Only an explicit "0" means there is no next page; a null or any other has_next value, such
     * as "1", counts as more.
     */
    public boolean hasVideoMoreData() {
        return video != null && !"0".equals(video.getHas_next());
    }

    public boolean hasAnchorMoreData() {
        return anchor != null && !"0".equals(anchor.getHas_next());
    }

    public boolean hasLiveMoreData() {
        return live != null && !"0".equals(live.getHas_next());
    }
}
