/*
 * Holds a response code and message beside a datas payload kept as a plain String rather than a
 * typed object. Any structure inside it is left to the caller. toString renders all three fields
 * as JSON through Gson.
 */
package com.evrovan.gameworld.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class MultiConcernResult implements Serializable {
	private int code;
	private String mes;
	private String datas;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public int getCode() {
		return code;
	}

	public String getMes() {
		return mes;
	}

	public String getDatas() {
		return datas;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
