/*
 * Groups search results into three paged sections, live, anchor and video, each a PageItem
 * wrapping a list of GameBean, plus an integer rec_tab.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

public class SearchResultData implements Serializable {

	private PageItem<List<GameBean>> live;
	private PageItem<List<GameBean>> anchor;
	private PageItem<List<GameBean>> video;
	/**
	 * Defaults to -1 rather than 0, so an unset value can be told apart from 0. Gson keeps this
	 * default when the key is absent, because the class has a no-argument constructor that runs
	 * the initializer.
	 */
	private int rec_tab = -1;

	public PageItem<List<GameBean>> getVideo() {
		return video;
	}

	public void setVideo(PageItem<List<GameBean>> video) {
		this.video = video;
	}

	public PageItem<List<GameBean>> getAnchor() {
		return anchor;
	}

	public void setAnchor(PageItem<List<GameBean>> anchor) {
		this.anchor = anchor;
	}

	public PageItem<List<GameBean>> getLive() {
		return live;
	}

	public void setLive(PageItem<List<GameBean>> live) {
		this.live = live;
	}

	public int getRec_tab() {
		return rec_tab;
	}

	public void setRec_tab(int rec_tab) {
		this.rec_tab = rec_tab;
	}
}
