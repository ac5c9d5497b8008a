package com.evrovan.gameworld.pojo;

import java.io.Serializable;

public class GameBean implements Serializable {

	/**
	 * Holds exactly one GameInfo under the field named map.
	 */
	private GameInfo map;

	/**
	 * @return the map
	 */
	public GameInfo getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(GameInfo map) {
		this.map = map;
	}
	
}
