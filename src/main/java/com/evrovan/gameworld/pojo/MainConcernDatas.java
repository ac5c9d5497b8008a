/*
 * Pairs an integer tag with a list of DataItem entries. Both are plain fields with no checks, so
 * the list is null until set.
 */
package com.evrovan.gameworld.pojo;

import java.io.Serializable;
import java.util.List;

public class MainConcernDatas implements Serializable {
	private int tag;
	private List<DataItem> zhubos;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public List<DataItem> getZhubos() {
		return zhubos;
	}

	public void setZhubos(List<DataItem> zhubos) {
		this.zhubos = zhubos;
	}
}
