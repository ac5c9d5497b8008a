/*
 * Top-level result of FollowGuideParser: code and mes from the JSON plus the datas list of
 * FollowGuideAnchor entries, with toString serializing it back through Gson.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FollowGuideData implements Serializable {
	private int code;
	private String mes;
	private List<FollowGuideAnchor> datas;
	
	public void setCode(int code) {
		this.code = code;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
	public void setDatas(List<FollowGuideAnchor> datas) {
		this.datas = datas;
	}
	public int getCode() {
		return code;
	}
	public String getMes() {
		return mes;
	}
	/**
	 * Returns the list held here, or null when datas was absent from the JSON.
	 */
	public List<FollowGuideAnchor> getDatas() {
		return datas;
	}
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
