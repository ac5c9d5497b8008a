/*
 * Wraps a list of GameBean items, each holding one GameInfo; the list is stored and returned as
 * given.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

public class GameInfoGroup implements Serializable{
	
	private List<GameBean> myArrayList;

	public List<GameBean> getMyArrayList() {
		return myArrayList;
	}

	public void setMyArrayList(List<GameBean> myArrayList) {
		this.myArrayList = myArrayList;
	}
	
}
