/*
 * Holds a response with a status code, a LiveRemindDatas payload and a message through plain
 * accessors. toString renders the object as JSON with a new Gson on each call, leaving null fields
 * out.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 预约列表
 */
public class LiveReminds implements Serializable {

	private int code;// 状态码
	private LiveRemindDatas datas;// 接口返回结果
	private String mes;// 消息

	public void setCode(int code) {
		this.code = code;
	}

	public void setDatas(LiveRemindDatas datas) {
		this.datas = datas;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public int getCode() {
		return code;
	}

	public LiveRemindDatas getDatas() {
		return datas;
	}

	public String getMes() {
		return mes;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
