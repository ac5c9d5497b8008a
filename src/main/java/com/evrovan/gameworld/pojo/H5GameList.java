/*
 * Wraps an array of H5Game entries with a maxWeeksAgo String; both start null, and the array is
 * stored and returned as the same reference, not a copy.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;

public class H5GameList implements Serializable{

	private static final long serialVersionUID = -5433405562580254128L;

	H5Game[] data;

	String maxWeeksAgo;

	public String getMaxWeeksAgo() {
		return maxWeeksAgo;
	}

	public void setMaxWeeksAgo(String maxWeeksAgo) {
		this.maxWeeksAgo = maxWeeksAgo;
	}

	public H5Game[] getData() {
		return data;
	}

	public void setData(H5Game[] data) {
		this.data = data;
	}
}
