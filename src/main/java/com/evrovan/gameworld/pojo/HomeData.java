package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Home page payload in three sections, each a PageItem wrapping a list of GameBean. Any section
 * missing from the data stays null.
 */
public class HomeData implements Serializable {
	
	private PageItem<List<GameBean>> rec_live;
	
	private PageItem<List<GameBean>> con_live;

	private PageItem<List<GameBean>> hot_live;
	
	/**
	 * @return the rec_live
	 */
	public PageItem<List<GameBean>> getRec_live() {
		return rec_live;
	}

	/**
	 * @param rec_live the rec_live to set
	 */
	public void setRec_live(PageItem<List<GameBean>> rec_live) {
		this.rec_live = rec_live;
	}

	/**
	 * @return the con_live
	 */
	public PageItem<List<GameBean>> getCon_live() {
		return con_live;
	}

	/**
	 * @param con_live the con_live to set
	 */
	public void setCon_live(PageItem<List<GameBean>> con_live) {
		this.con_live = con_live;
	}

	/**
	 * @return the hot_live
	 */
	public PageItem<List<GameBean>> getHot_live() {
		return hot_live;
	}

	/**
	 * @param hot_live the hot_live to set
	 */
	public void setHot_live(PageItem<List<GameBean>> hot_live) {
		this.hot_live = hot_live;
	}

}
